package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response (a vendor library no registry serves; see WXAPIFactory):
 * errCode 0 is success, anything else is not.
 */
public abstract class BaseResp {

    public int errCode;
    /**
     * The SDK names these codes in BaseResp.ErrCode; that interface is absent here.
     */
    public String errStr;

    public abstract int getType();
}
