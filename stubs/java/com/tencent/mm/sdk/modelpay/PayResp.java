package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's pay response (a vendor library no registry serves; see WXAPIFactory).
 */
public class PayResp extends BaseResp {

    // 微信支付的请求/响应类型
    static final int TYPE_PAY = 5;

    /**
     * The SDK's PayResp also carries prepayId and extData, which are absent here.
     */
    @Override
    public int getType() {
        return TYPE_PAY;
    }
}
