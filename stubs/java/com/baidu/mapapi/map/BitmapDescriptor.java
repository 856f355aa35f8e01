package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu map SDK's image handle (a vendor library no registry serves): it keeps the
 * view it was made from; nothing is drawn.
 */
public class BitmapDescriptor {

    View mView;

    BitmapDescriptor(View view) {
        mView = view;
    }

    public void recycle() {
        mView = null;
    }
}
