/*
 * Runs an Alipay payment for one order in two steps. On create, a background thread posts the
 * ORDER_ID extra and the saved session to the server. A successful reply fills in the order number
 * and amount, keeps the signed order_string in mOrderInfo and enables the pay button. Pressing pay
 * hands that string to PayTask on another background thread, and the outcome is shown on the UI
 * thread. mPayResult and mOrderInfo are written on worker threads and then read after switching
 * back through runOnUiThread.
 */
package cn.melvoto.zlshop.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.LoginActivity;
import cn.melvoto.zlshop.bean.request.CancelOrderRequest;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 支付宝支付: 向服务器 (/order/pay) 取订单的签名串, 交给支付宝 PayTask, 显示支付结果
 */
public class PayDemoActivity extends Activity {
    /**
     * Raw reply text from the pay request; it stays null if the post throws.
     */
    private String mPayResult;
    /**
     * Signed order string taken from data.order_string. pay() passes it to PayTask, so it is set
     * before the pay button is enabled.
     */
    private String mOrderInfo;
    private Button btnPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_external);
        ImageView imv_home = (ImageView) findViewById(R.id.imv_home);
        imv_home.setVisibility(View.VISIBLE);
        imv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.txv_title)).setText("支付宝支付");
        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // ORDER_ID falls back to 0 when the caller omits it, and that value is still sent as the
        // string "0".
        postPayData(getIntent().getIntExtra("ORDER_ID", 0));
    }

    private void postPayData(int orderId) {
        // A CancelOrderRequest carries the body here: the session plus order_id as a string.
        final CancelOrderRequest pay = new CancelOrderRequest();
        Session session = new Session();
        // sid and uid are read from the sp_user preferences, with an empty string as the fallback
        // argument.
        session.setSid(SharedPreferenceManager.read(this, "sp_user", "pref_key_sid", ""));
        session.setUid(SharedPreferenceManager.read(this, "sp_user", "pref_key_uid", ""));
        pay.setSession(session);
        pay.setOrder_id(String.valueOf(orderId));
        new TerminableThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request();
                    // The request object is turned into JSON and wrapped in a Request before
                    // posting. Any exception is swallowed and leaves mPayResult unchanged.
                    request.setJson(new Gson().toJson(pay));
                    mPayResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/order/pay", request);
                } catch (Exception e) {
                }
                // Parsing and view updates run on the UI thread, because views may only be touched
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no reply, nothing is shown and the pay button keeps its current
                        // state.
                        if (TextUtils.isEmpty(mPayResult)) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(mPayResult);
                            JSONObject status = json.getJSONObject("status");
                            // succeed equal to 1 marks success, and the data object then supplies
                            // order_sn, order_amount and order_string. An amount of 12.50, for
                            // example, is shown as 金额：￥12.50.
                            if (status.optInt("succeed") == 1) {
                                JSONObject data = json.getJSONObject("data");
                                mOrderInfo = data.optString("order_string");
                                ((TextView) findViewById(R.id.product_subject)).setText("订单号：" + data.optString("order_sn"));
                                ((TextView) findViewById(R.id.product_price)).setText("金额：￥" + data.optString("order_amount"));
                                btnPay.setEnabled(true);
                            } else {
                                Toast.makeText(PayDemoActivity.this, status.optString("error_desc"), Toast.LENGTH_SHORT).show();
                                // error_code 100 also opens the login screen after the toast; any
                                // other error only shows the toast.
                                if (status.optInt("error_code") == 100) {
                                    startActivity(new Intent(PayDemoActivity.this, LoginActivity.class));
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }).start();
    }

    /** 支付宝的 pay 会阻塞, 放在后台线程; resultStatus 9000 为支付成功 */
    private void pay() {
        new TerminableThreadPool(new Runnable() {
            @Override
            public void run() {
                final String result = new PayTask(PayDemoActivity.this).pay(mOrderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a result containing the exact resultStatus={9000} text counts as
                        // paid, and it closes this screen. Every other status shows the failure
                        // toast and keeps the screen open.
                        if (result.contains("resultStatus={9000}")) {
                            Toast.makeText(PayDemoActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(PayDemoActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
