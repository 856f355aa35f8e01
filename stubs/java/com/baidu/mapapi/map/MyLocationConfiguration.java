package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's location layer settings (a vendor library no registry serves); the
 * stand-in map shows no location layer, so nothing is kept.
 */
public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
