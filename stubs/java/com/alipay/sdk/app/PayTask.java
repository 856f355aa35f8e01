package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (a billing service; it is not rebuilt). Every payment
 * answers unpaid: the user cancelled (resultStatus 6001).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the signed order; blocks, so call it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        // Returns a fixed cancel at once, unlike Alipay, which pays.
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
