package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request (a vendor library no registry serves; see WXAPIFactory).
 */
public abstract class BaseReq {

    /**
     * The SDK's BaseReq also has transaction and openId fields, which are absent here.
     */
    public abstract int getType();
}
