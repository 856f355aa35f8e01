package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options (a vendor library no registry serves): they are
 * accepted; the stand-in device has one position and reports it once per start.
 */
public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
