package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's info window (a vendor library no registry serves): it keeps its
 * image and click listener; BaiduMap shows one at a time and nothing is drawn.
 */
public class InfoWindow {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    private final BitmapDescriptor mBitmap;
    final OnInfoWindowClickListener mListener;

    /**
     * Drops position and yOffset, which Baidu uses to place the window.
     */
    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        mBitmap = bitmap;
        mListener = listener;
    }

    /** Stand-in: the view the window's image was made from, as a user would see it. */
    public View getView() {
        return mBitmap.mView;
    }
}
