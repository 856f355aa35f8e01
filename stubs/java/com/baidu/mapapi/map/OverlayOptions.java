package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay description (a vendor library no registry serves):
 * BaiduMap.addOverlay turns it into its overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
