package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's pay request (a vendor library no registry serves; see
 * WXAPIFactory): the fields the shop's server signs for a WeChat payment.
 */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    /**
     * There is no checkArgs here, unlike the SDK, so nothing validates these fields.
     */
    @Override
    public int getType() {
        return PayResp.TYPE_PAY;
    }
}
