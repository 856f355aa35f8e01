/*
 * Asks for a user name and a registered email and reports the server's answer as a toast. onClick
 * validates both fields, wraps them in a RegisterBean and calls postFindData. postFindData shows a
 * progress dialog, hands the request to a TerminableThreadPool, and switches back to the UI thread
 * to parse the Result and close the dialog. mFindDataResult carries the response from the worker
 * to the UI step.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.RegisterBean;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.Result;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;

/*
找回密码页面: 用户名和注册邮箱, 服务器发送找回密码邮件
 */
public class FindpasswordActivity extends Activity implements View.OnClickListener {
    private EditText etUserName, etEmail;
    /**
     * Written by the worker and read by the UI runnable. It is not cleared between requests.
     */
    private String mFindDataResult = null;
    /**
     * Holds the pool of the most recent request; each send creates and starts a new one.
     */
    private TerminableThreadPool mTerminableThreadPool = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpassword);

        ImageView imv_home = (ImageView) findViewById(R.id.imv_home);
        imv_home.setVisibility(View.VISIBLE);
        imv_home.setOnClickListener(this);
        ((TextView) findViewById(R.id.txv_title)).setText("找回密码");

        etUserName = (EditText) findViewById(R.id.etUserName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        Button btnSend = (Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                String name = etUserName.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                // Both fields are trimmed and checked in order, so only the first missing one is
                // reported.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplicationContext(), "请输入Email", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The RegisterBean carries only name and email here, and Gson serializes it as the
                // request json.
                RegisterBean bean = new RegisterBean();
                bean.setName(name);
                bean.setEmail(email);
                postFindData(bean);
                break;
            case R.id.imv_home:
                finish();
                break;
        }
    }

    /**
     * 找回密码 POST 网络请求
     */
    public void postFindData(final RegisterBean bean) {
        // Dismissed in the UI step after any toast, in every outcome.
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(FindpasswordActivity.this);
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    Request request = new Request();
                    request.setJson(new Gson().toJson(bean));
                    mFindDataResult = new PostUtils().sendPost("https://www.shop.example/app/?url=/user/other/send_pwd_email", request);
                } catch (Exception e) {
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null response shows no toast and only closes the dialog.
                        if (!TextUtils.isEmpty(mFindDataResult)) {
                            Result result = new Gson().fromJson(mFindDataResult, Result.class);
                            // On success a fixed confirmation is shown; otherwise the server's
                            // error_desc is shown.
                            if (result.getStatus().isAvailable()) {
                                Toast.makeText(getApplicationContext(), "找回密码邮件已发送, 请查收", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), result.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        progressDialog.dismiss();
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }
}
