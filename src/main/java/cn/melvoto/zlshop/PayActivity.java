/*
 * Fetches WeChat prepay parameters for one order and lets the user send them through the WeChat
 * SDK. onCreate reads ORDER_ID from the intent and immediately calls postPayData. postPayData
 * posts the session and order id on a worker and hands the raw response to a UI-thread runnable.
 * That runnable fills mReq and the order fields, and enables the pay button only when
 * status.succeed is 1. The button's click handler therefore relies on mReq having been set by a
 * successful response.
 */
package cn.melvoto.zlshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.bean.request.CancelOrderRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付: 向服务器 (/order/pay) 取订单的预支付参数, 交给微信, 结果由 wxapi.WXPayEntryActivity 显示
 */
public class PayActivity extends Activity {
    private IWXAPI api;
    /**
     * Built only from a successful response; the pay button sends it as it is.
     */
    private PayReq mReq;
    /**
     * Written on the worker and read in the UI runnable that the worker posts.
     */
    private String mPayResult;
    private Button btnPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        ImageView imv_home = (ImageView) findViewById(R.id.imv_home);
        imv_home.setVisibility(View.VISIBLE);
        imv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txv_title)).setText(R.string.pay_by_wxap);
        // Created without an app id. registerApp is called at click time with the appid the server
        // returned.
        api = WXAPIFactory.createWXAPI(this, null);
        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                api.registerApp(mReq.appId);
                api.sendReq(mReq);
            }
        });
        // A missing ORDER_ID extra yields 0, which is still posted.
        postPayData(getIntent().getIntExtra("ORDER_ID", 0));
    }

    private void postPayData(int orderId) {
        // Shown before the request and dismissed first in the UI step, whatever the outcome.
        final ProgressDialog pgd = new ProgressDialogUtils().show(this, getString(R.string.getting_prepayid));
        final CancelOrderRequest pay = new CancelOrderRequest();
        Session session = new Session();
        // Session ids come from the sp_user preferences, and are empty strings when never saved.
        session.setSid(SharedPreferenceManager.read(this, "sp_user", "pref_key_sid", ""));
        session.setUid(SharedPreferenceManager.read(this, "sp_user", "pref_key_uid", ""));
        pay.setSession(session);
        // The body holds the session and the order id as a string, and Gson turns it into the
        // Request's json.
        pay.setOrder_id(String.valueOf(orderId));
        new TerminableThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request();
                    request.setJson(new Gson().toJson(pay));
                    mPayResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/order/pay", request);
                } catch (Exception e) {
                }
                // View updates have to happen on the UI thread, so the result is handled through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pgd.dismiss();
                        if (!TextUtils.isEmpty(mPayResult)) {
                            try {
                                // A body that is not JSON or lacks status throws into the empty
                                // catch, leaving the screen as it was.
                                JSONObject json = new JSONObject(mPayResult);
                                JSONObject status = json.getJSONObject("status");
                                // On success the data keys are copied one to one into PayReq.
                                // Missing keys become empty strings through optString.
                                if (status.optInt("succeed") == 1) {
                                    JSONObject data = json.getJSONObject("data");
                                    mReq = new PayReq();
                                    mReq.appId = data.optString("appid");
                                    mReq.partnerId = data.optString("partnerid");
                                    mReq.prepayId = data.optString("prepayid");
                                    mReq.nonceStr = data.optString("noncestr");
                                    mReq.timeStamp = data.optString("timestamp");
                                    mReq.packageValue = data.optString("package");
                                    mReq.sign = data.optString("sign");
                                    ((TextView) findViewById(R.id.product_subject)).setText("订单号：" + data.optString("order_sn"));
                                    ((TextView) findViewById(R.id.product_price)).setText("金额：￥" + data.optString("order_amount"));
                                    ((EditText) findViewById(R.id.editText_prepay_id)).setText(mReq.prepayId);
                                    btnPay.setEnabled(true);
                                } else {
                                    Toast.makeText(PayActivity.this, status.optString("error_desc"), Toast.LENGTH_SHORT).show();
                                    // error_code 100 also opens LoginActivity after the message.
                                    if (status.optInt("error_code") == 100) {
                                        startActivity(new Intent(PayActivity.this, LoginActivity.class));
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
