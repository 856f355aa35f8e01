package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's marker (a vendor library no registry serves): it keeps its
 * position and extra data; nothing is drawn.
 */
public class Marker extends Overlay {

    private LatLng mPosition;
    private final boolean mDraggable;
    private Bundle mExtraInfo;

    Marker(LatLng position, boolean draggable) {
        mPosition = position;
        mDraggable = draggable;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    boolean isDraggable() {
        return mDraggable;
    }
}
