package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer (a vendor library no registry serves): the stand-in
 * map views need no set-up, so it does nothing.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
