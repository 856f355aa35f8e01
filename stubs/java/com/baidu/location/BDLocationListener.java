package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (a vendor library no registry serves).
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
