/*
 * Registers a user in two steps: tapping the code icon checks the phone number and posts it to ask
 * for an SMS code, and tapping the register button checks all six fields and posts the sign-up
 * data. Both requests follow the same path: a progress dialog opens, the bean is turned into JSON
 * inside a Request, a TerminableThreadPool runs the post, and a callback queued with runOnUiThread
 * parses the reply and shows a toast. Each reply goes from the worker to the UI callback through
 * its own string field. A successful sign-up closes the screen; a successful code request leaves
 * it open so the code can be typed in.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.RegisterBean;
import cn.melvoto.zlshop.bean.ValidBean;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.RegisterResult;
import cn.melvoto.zlshop.bean.result.Result;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/*
注册页面
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    /**
     * Found once in onCreate and read again on every click, so the values sent are whatever the
     * fields hold at the moment of the tap.
     */
    private EditText etUserName, etUserPassword, etUserPasswordAgain, etUserPhone, etUserValidCode, etUserEmail;
    private TextView ivValidlyIco;
    private ImageView imv_home;
    private TextView mTxvTitle;
    private Button btnRegister;

    private static final String TAG = "RegisterActivity";

    /** 数据请求的结果 */
    private String mRegisterDataResult = null;
    /**
     * Both reply fields are written on the worker thread before runOnUiThread is called, and are
     * read only inside that callback. A later request of the same kind overwrites the value.
     */
    private String mVaildDataResult = null;

    /**
     * Holds only the most recent pool; each post method replaces it with a new one.
     */
    private TerminableThreadPool mTerminableThreadPool = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        imv_home = (ImageView) findViewById(R.id.imv_home);
        imv_home.setVisibility(View.VISIBLE);
        imv_home.setOnClickListener(this);

        mTxvTitle = (TextView) findViewById(R.id.txv_title);
        mTxvTitle.setText("注册");

        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(this);

        etUserName = (EditText) findViewById(R.id.etUserName);
        etUserPassword = (EditText) findViewById(R.id.etUserPassword);
        etUserPasswordAgain = (EditText) findViewById(R.id.etUserPasswordAgain);
        etUserPhone = (EditText) findViewById(R.id.etUserPhone);
        etUserValidCode = (EditText) findViewById(R.id.etUserValidCode);
        etUserEmail = (EditText) findViewById(R.id.etUserEmail);

        ivValidlyIco = (TextView) findViewById(R.id.ivValidlyIco);
        // A tap here leads to postValidData once the phone number passes the checks in onClick.
        ivValidlyIco.setOnClickListener(this);//获取验证码
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivValidlyIco:
                /** 验证码图标的点击 ,需要先获取验证码,之后才去注册获取验证 */
                String phoneNum = etUserPhone.getText().toString().trim();// 手机号
                // The phone number is trimmed first, so a field holding only spaces counts as
                // empty here.
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the length is counted, after trimming; "1380013800" (10 characters) is
                // rejected, while " 13800138000 " passes as 11.
                if (phoneNum.length() != 11) {
                    Toast.makeText(getApplicationContext(), "请输入11位的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The code request sends the phone number alone; no session or other field is set.
                ValidBean b = new ValidBean();
                b.setPhone(phoneNum);
                postValidData(b);
                break;
            case R.id.btnRegister:
                /** 注册的点击 */
                String name = etUserName.getText().toString().trim();//用户名
                String password = etUserPassword.getText().toString().trim();//密码
                String passwordAgain = etUserPasswordAgain.getText().toString().trim();//重复密码
                String phone = etUserPhone.getText().toString().trim();// 手机号
                String code = etUserValidCode.getText().toString().trim();// 验证码
                String email = etUserEmail.getText().toString().trim();// 电子邮件

                // The checks run in this fixed order and stop at the first empty field, so only
                // one toast shows per tap, naming the first missing item.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(passwordAgain)) {
                    Toast.makeText(getApplicationContext(), "请再次输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplicationContext(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(email)) {
                    Toast.makeText(getApplicationContext(), "请输入Email", Toast.LENGTH_SHORT).show();
                    return;
                }


                // The passwords are compared after trimming, so "abc " and "abc" count as equal
                // and "abc" is the password that gets sent.
                if (!password.equals(passwordAgain)) {
                    Toast.makeText(getApplicationContext(), "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                RegisterBean bean = new RegisterBean();
                bean.setName(name);
                bean.setEmail(email);
                bean.setPassword(password);
                bean.setCode(code);
                // On this path the phone number is only checked for being non-empty; the 11-digit
                // rule is applied only when a code is requested.
                bean.setMobile_phone(phone);
                postRegisterData(bean);
                break;
            case R.id.imv_home:
                finish();
                break;
        }
    }

    /**
     * 注册 POST 网络请求
     * @param bean
     */
    public void postRegisterData(final RegisterBean bean) {

        // The dialog is shown on the UI thread before the worker starts, and it is dismissed only
        // at the end of the UI callback, whatever the outcome.
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(RegisterActivity.this);

        Runnable runnable= new Runnable() {
            public void run() {
                try {
                    Request request = new Request();

                    // Gson serialises the bean's fields into a JSON string, and the Request object
                    // carries that string to PostUtils.
                    String js = new Gson().toJson(bean);

                    request.setJson(js);

                    mRegisterDataResult = new PostUtils().sendPost("https://www.shopserver.example/app/?url=/user/signup", request);
                } catch (Exception e) {
                    // Any failure while building or sending the request leaves null, which the UI
                    // callback reports as a failed request.
                    mRegisterDataResult = null;
                }
                // The toasts, finish() and the dialog dismissal must run on the main thread, so
                // all handling of the reply is queued here.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        //请求的数据,做跳转
                        System.out.println("mRegisterDataResult" + mRegisterDataResult);
                        if (!TextUtils.isEmpty(mRegisterDataResult)) {
                            Log.d(TAG, "cmd:" + mRegisterDataResult);
                            Gson gson = new Gson();
                            // RegisterResult takes no type parameters, so this token describes the
                            // same type as RegisterResult.class.
                            Type listType = new TypeToken<RegisterResult>() {
                            }.getType();
                            RegisterResult registerResult = null;
                            try {
                                // A reply that is not JSON throws JsonSyntaxException and leaves
                                // registerResult null; a JSON reply without a status object gives
                                // a null status. Both fall into the failure branch below.
                                registerResult = gson.fromJson(mRegisterDataResult, listType);
                            } catch (JsonSyntaxException e) {
                                // 不是 JSON 的回复, 下面按请求失败提示
                            }
                            if (registerResult == null || registerResult.getStatus() == null) {
                                Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                            } else if (registerResult.getStatus().isAvailable()) {
                                Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                // When the server rejects the sign-up, its own error_desc text is
                                // shown in the toast.
                                Toast.makeText(getApplicationContext(), registerResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // This runs after every branch above, including the empty-reply branch, so
                        // the dialog never stays open once a reply or a failure has come in.
                        progressDialog.dismiss();
                    }
                });
            }
        };

        // Starting the pool runs the runnable above; the method returns at once and the result
        // arrives later through the UI callback.
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }

    /**
     * 获取验证码 POST 网络请求
     * @param bean
     */
    public void postValidData(final ValidBean bean) {
        // Mirrors postRegisterData step by step; the differences are the bean, the endpoint, the
        // Result type and what happens on success.
        final ProgressDialog progressDialog = new ProgressDialogUtils().show(RegisterActivity.this);

        Runnable runnable= new Runnable() {
            public void run() {
                try {
                    Request request = new Request();

                    String js = new Gson().toJson(bean);

                    request.setJson(js);

                    // Prints the request body to standard output before it is sent.
                    System.out.println("json is " + js);

                    mVaildDataResult = new PostUtils().sendPost("https://www.shopserver.example/app/?url=/user/other/send_msg_code", request);
                } catch (Exception e) {
                    // Failures are reported exactly as on the sign-up path.
                    mVaildDataResult = null;
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        //请求的数据
                        if (!TextUtils.isEmpty(mVaildDataResult)) {
                            Log.d(TAG, "cmd:" + mVaildDataResult);
                            Gson gson = new Gson();
                            Type listType = new TypeToken<Result>() {
                            }.getType();
                            Result result = null;
                            try {
                                // As with sign-up, invalid JSON leaves result null, and the next
                                // check turns that into the generic failure toast.
                                result = gson.fromJson(mVaildDataResult, listType);
                            } catch (JsonSyntaxException e) {
                                // 不是 JSON 的回复, 下面按请求失败提示
                            }
                            if (result == null || result.getStatus() == null) {
                                Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                            } else if (result.getStatus().isAvailable()) {
                                // On success the activity stays open so the user can type in the
                                // code and then tap register.
                                Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), result.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after every branch, just as in postRegisterData.
                        progressDialog.dismiss();
                    }
                });
            }
        };
        // Replaces any pool held from an earlier request before starting the new one.
        mTerminableThreadPool = new TerminableThreadPool(runnable);
        mTerminableThreadPool.start();
    }
}
