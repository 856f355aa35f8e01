package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a vendor library no registry serves; the location
 * device is not rebuilt): after start() it reports the device's position once, on the main thread,
 * to its listeners. The position is a fixed default; a test sets another through setDevicePosition.
 */
public class LocationClient {

    private static double sLatitude = 39.915;
    private static double sLongitude = 116.404;
    private static final float RADIUS = 30f;

    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    /** Stand-in: the position that later starts report. */
    public static void setDevicePosition(double latitude, double longitude) {
        sLatitude = latitude;
        sLongitude = longitude;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    /**
     * Options are ignored here, while Baidu's client applies them, such as the scan interval for
     * repeated fixes.
     */
    public void setLocOption(LocationClientOption option) {
    }

    /**
     * Reports one fixed position per start, unlike Baidu, which reports real fixes.
     */
    public void start() {
        mStarted = true;
        final BDLocation location = new BDLocation(sLatitude, sLongitude, RADIUS);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
    }
}
