/*
 * Receives WeChat payment results: the SDK object parses the launching intent, and any later one,
 * and calls back onResp. A pay result with code 0 closes the activity at once; any other code
 * shows an alert and writes the same error text into the result TextView. Incoming requests are
 * ignored.
 */
package cn.melvoto.zlshop.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import cn.melvoto.zlshop.R;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付结果处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
    private TextView tvPayResult;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // The result view is found before handleIntent runs, since onResp writes to it.
        tvPayResult = (TextView) findViewById(R.id.tvPayResult);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent matches the newest one before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: 微信支付结果
        if (resp.getType() == 5) {
            // Only code 0 finishes; every other code keeps the activity open with the alert.
            if (resp.errCode == 0) {
            	finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                // The resource string is filled with errStr, then ";code=" and the number; for
                // example errStr "fail" with code -1 gives "fail;code=-1", and a null errStr gives
                // "null;code=-1".
                builder.setMessage(getString(R.string.pay_result_callback_msg, resp.errStr +";code=" + String.valueOf(resp.errCode)));
                builder.show();
                tvPayResult.setText(getString(R.string.pay_result_callback_msg, resp.errStr +";code=" + String.valueOf(resp.errCode)));
            }
        }
    }
}
