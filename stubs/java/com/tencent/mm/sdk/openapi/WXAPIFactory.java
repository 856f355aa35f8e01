package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (a vendor library no registry serves; WeChat Pay is a billing service
 * and is not rebuilt). sendReq(PayReq) keeps the request and, as WeChat does after a payment, opens
 * the app's wxapi.WXPayEntryActivity; its handleIntent then answers that request to the handler.
 * The answer is unpaid (errCode -2, the user cancelled). Only a test's own call to setNextPayPaid
 * makes the next answer paid (errCode 0).
 */
public class WXAPIFactory {

    private static final String EXTRA_PAY_RESULT = "standin_wx_pay_result";

    private static PayReq sPending;
    private static boolean sNextPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // The appId is ignored here, while the SDK keeps it for registration and requests.
        return new StandInApi(context);
    }

    /** Stand-in, for tests only: whether the next pay answer is paid. */
    public static void setNextPayPaid(boolean paid) {
        sNextPaid = paid;
    }

    private static class StandInApi implements IWXAPI {

        private final Context mContext;

        StandInApi(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Any request that is not a payment gives false here, whereas the SDK also sends other
            // request types to WeChat.
            if (!(req instanceof PayReq)) {
                return false;
            }
            sPending = (PayReq) req;
            String pkg = mContext.getPackageName();
            Intent intent = new Intent().setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                    .putExtra(EXTRA_PAY_RESULT, true);
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.getBooleanExtra(EXTRA_PAY_RESULT, false) || sPending == null) {
                return false;
            }
            PayResp resp = new PayResp();
            if (sNextPaid) {
                resp.errCode = 0;
            } else {
                resp.errCode = -2;
                resp.errStr = "用户取消支付";
            }
            sPending = null;
            sNextPaid = false;
            // Only pay responses come back here, and onReq is never called, unlike the SDK.
            handler.onResp(resp);
            return true;
        }
    }
}
