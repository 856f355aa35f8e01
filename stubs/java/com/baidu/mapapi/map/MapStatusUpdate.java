package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's map state change (a vendor library no registry serves): a new
 * zoom level or a new centre.
 */
public class MapStatusUpdate {

    private final Float mZoom;
    private final LatLng mTarget;

    MapStatusUpdate(Float zoom, LatLng target) {
        mZoom = zoom;
        mTarget = target;
    }

    MapStatus applyTo(MapStatus status) {
        return new MapStatus(mZoom != null ? mZoom : status.zoom, mTarget != null ? mTarget : status.target);
    }
}
