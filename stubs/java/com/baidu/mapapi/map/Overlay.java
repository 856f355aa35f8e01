package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's overlay (a vendor library no registry serves): anything added
 * to the map; BaiduMap keeps it and hands it back, nothing is drawn.
 */
public abstract class Overlay {
}
