/*
 * Collects a user name and password, checks that neither is empty, and posts them as a UserBean on
 * a worker thread. The reply is parsed into a LoginResult on the UI thread. On success, the
 * session and user are stored through BaseApplication, the remembered name is updated, and the
 * screen closes. Any failure shows a toast instead. Stored preferences prefill the input fields
 * when the screen opens.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.BaseApplication;
import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.UserBean;
import cn.melvoto.zlshop.bean.result.LoginResult;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 用户登录界面
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "LoginActivity";
	private EditText etUserName;// 用户名输入框
	private EditText etUserPassword;// 用户密码
	private Button btnLogin;// 用户登录
	private TextView tvForgetPwd;// 忘记密码
	private TextView tvRegister;// 注册
	private String mLoginDataResult = null;// 接受登录返回的数据
	private TerminableThreadPool mTerminableThreadPool = null;
	private TextView mTxvTitle;
	private ImageView imv_home;// 返回
	private CheckBox cbRemember;// 记住用户名
	/**
	 * Starts true, so the name is remembered unless the user unchecks cbRemember. The checkbox
	 * listener keeps this field in step with the box.
	 */
	private boolean isRemember = true;// 记住用户状态

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initView(); // 加载框架组件
	}

	/**
	 * 初始化框架组件
	 */
	private void initView() {
		imv_home = (ImageView) findViewById(R.id.imv_home);// 返回主页
		imv_home.setVisibility(View.VISIBLE);
		imv_home.setOnClickListener(this);
		mTxvTitle = (TextView) findViewById(R.id.txv_title);// 设置标题
		mTxvTitle.setText("登陆");
		etUserName = (EditText) findViewById(R.id.etUserName);// 用户输入框
		etUserPassword = (EditText) findViewById(R.id.etUserPassword);// 用户密码
		btnLogin = (Button) findViewById(R.id.btnLogin);// 用户登录
		btnLogin.setOnClickListener(this);
		tvForgetPwd = (TextView) findViewById(R.id.tvForgetPwd);// 忘记密码
		tvForgetPwd.setOnClickListener(this);
		tvRegister = (TextView) findViewById(R.id.tvRegister);// 注册
		tvRegister.setOnClickListener(this);
		cbRemember = (CheckBox) findViewById(R.id.cbRemember);// 记住用户名
		cbRemember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				isRemember = isChecked;

			}
		});

		String name = SharedPreferenceManager.read(this, "sp_user",
				"save_name", "");
		// read returns the supplied "" default when nothing is stored, which leaves the field
		// blank.
		if (!name.equals("")) {
			etUserName.setText(name);
		}
		String password = SharedPreferenceManager.read(this, "sp_user",
				"save_password", "");
		// The login flow below only ever writes save_password as "", so this prefill applies only
		// to a value stored by other code.
		if (!password.equals("")) {
			etUserPassword.setText(password);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:// 用户登陆
			// Both values are trimmed before checking and sending, so input made only of spaces
			// counts as empty.
			String name = etUserName.getText().toString().trim();
			String password = etUserPassword.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(getApplicationContext(), "请输入用户名",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(getApplicationContext(), "请输入密码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			UserBean userBean = new UserBean();
			userBean.setName(name);
			userBean.setPassword(password);
			postLoginData(userBean);
			break;
		case R.id.tvForgetPwd:// 忘了密码
			Intent in = new Intent(LoginActivity.this, FindpasswordActivity.class);
			startActivity(in);
			break;
		case R.id.tvRegister:// 注册
			Intent regisIn = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(regisIn);
			break;
		case R.id.imv_home:// 返回主页
			finish();
			break;
		}
	}

	/**
	 * 请求登录数据
	 *  @param userBean 登录的用户名和密码
	 */
	public void postLoginData(final UserBean userBean) {
		// The dialog is dismissed at the end of the UI-thread step on every path, including
		// failures.
		final ProgressDialog progressDialog = new ProgressDialogUtils()
				.show(this);
		Runnable runnablePost = new Runnable() {
			@Override
			public void run() {
				try {
					mLoginDataResult = new PostUtils().sendPost(
							"https://www.shop.example/app/?url=/user/signin", userBean);

				} catch (Exception e) {
					// Resetting to null makes a thrown request count as a failure instead of
					// reusing a reply from an earlier attempt.
					mLoginDataResult = null;
				}

				LoginActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!TextUtils.isEmpty(mLoginDataResult)) {
							Log.d(TAG, "cmd: login response received");
							Gson gson = new Gson();
							Type type = new TypeToken<LoginResult>() {
							}.getType();
							LoginResult result = null;
							try {
								result = gson.fromJson(mLoginDataResult, type);
							} catch (JsonSyntaxException e) {
								// 不是 JSON 的回复, 下面按请求失败提示
							}
							// Non-JSON replies and replies without a status get the same message
							// as an empty reply.
							if (result == null || result.getStatus() == null) {
								Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
							} else if (result.getStatus().isAvailable()) {
								// 拿到登陆数据，跳转界面
								BaseApplication.savaBasePre(getApplicationContext(),
										result.getData().getSession());//session
								// The session is saved before the user, and both come from the
								// same result whose user name the toast reads next.
								BaseApplication.savaUserPre(getApplicationContext(),
										result.getData().getUser());//用户信息
								Toast.makeText(getApplicationContext(),
										result.getData().getUser().getName()
												+ "登录成功", Toast.LENGTH_SHORT)
										.show();
								// The name saved is whatever the field holds when the reply
								// arrives, which may differ from the value that was submitted if
								// it was edited while waiting.
								if (isRemember) {// 记住用户名, 密码不存
									SharedPreferenceManager.write(
											LoginActivity.this, "sp_user",
											"save_name", etUserName.getText()
													.toString().trim());
									SharedPreferenceManager.write(
											LoginActivity.this, "sp_user",
											"save_password", "");
								} else {
									// 清空
									SharedPreferenceManager.write(
											LoginActivity.this, "sp_user",
											"save_name", "");
									SharedPreferenceManager.write(
											LoginActivity.this, "sp_user",
											"save_password", "");
								}
								// The screen closes only on success, returning to whatever started
								// it.
								finish();
							} else {
								// A status that is present but unavailable shows the server's
								// error description.
								Toast.makeText(getApplicationContext(),
										result.getStatus().getError_desc(),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();
					}
				});
			}
		};
		// Every login tap creates a new TerminableThreadPool. The field keeps only the most recent
		// one.
		mTerminableThreadPool = new TerminableThreadPool(runnablePost);
		mTerminableThreadPool.start();

	}
}
