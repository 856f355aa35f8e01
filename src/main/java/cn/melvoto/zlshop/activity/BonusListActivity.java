/*
 * Loads the user's red packets from the server and shows them in a ListView through BonusAdapter.
 * The request is built from the sid and uid saved in the sp_user preferences and posted inside a
 * runnable started by TerminableThreadPool. The reply is parsed and applied in runOnUiThread so
 * views are touched on the UI thread. An unparseable reply or missing status shows a generic
 * failure toast, and a server error shows its error_desc. The progress dialog is dismissed in
 * every case.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.manger.BonusAdapter;
import cn.melvoto.zlshop.bean.BonusBean;
import cn.melvoto.zlshop.bean.SessionBean;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.BonusListResult;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 红包列表
 */
public class BonusListActivity extends Activity {

	private static final String TAG = "BonusListActivity";
	private ImageView imv_home;// 返回
	private TextView mTxvTitle;// 标题
	/**
	 * Carries the raw reply from the request runnable to the UI block; when the request throws,
	 * the empty catch leaves it at its previous value.
	 */
	private String myBonusDataResult = null;// 获取红包列表
	private ListView lvBonus;
	private TerminableThreadPool mTerminableThreadPool = null;
	
	private BonusAdapter bonusAdapter;
	private ArrayList<BonusBean> bonusList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonus_list);
		initView();
		postBonusData();
	}

	private void initView() {
		imv_home = (ImageView) findViewById(R.id.imv_home);
		imv_home.setVisibility(View.VISIBLE);
		imv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		mTxvTitle = (TextView) findViewById(R.id.txv_title);
		mTxvTitle.setText("红包");
		lvBonus = (ListView) findViewById(R.id.lvBonus);
	}

	/**
	 * Called once from onCreate; the progress dialog shown here is closed at the end of the UI
	 * block whether or not a reply arrived.
	 */
	public void postBonusData() {
		final ProgressDialog progressDialog = new ProgressDialogUtils()
				.show(this);
		Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					Gson gson = null;
					SessionBean ss = new SessionBean();
					Session s = new Session();
					s.setSid(SharedPreferenceManager.read(
							BonusListActivity.this, "sp_user", "pref_key_sid",
							""));
					s.setUid(SharedPreferenceManager.read(
							BonusListActivity.this, "sp_user", "pref_key_uid",
							""));
					ss.setSession(s);
					Request request = new Request();
					gson = new Gson();
					String js = gson.toJson(ss);
					request.setJson(js);
					myBonusDataResult = new PostUtils().sendPost(
							"https://shop.example/app/?url=/user/bonus/list", request);
				} catch (Exception e) {

				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// An empty reply skips parsing and shows no toast.
						if (!TextUtils.isEmpty(myBonusDataResult)) {
							Gson gson = new Gson();
							java.lang.reflect.Type listType = new TypeToken<BonusListResult>() {
							}.getType();
							BonusListResult listResult = null;
							try {
								listResult = gson.fromJson(
										myBonusDataResult, listType);
							} catch (JsonSyntaxException e) {
								// 不是 JSON 的回复, 下面按请求失败提示
							}
							// A null result covers both a parse failure caught above and a reply
							// that Gson maps to nothing; a null status is treated the same way, so
							// the getStatus() calls below always have a value.
							if (listResult == null || listResult.getStatus() == null) {
								Toast.makeText(BonusListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
							} else if (listResult.getStatus().isAvailable()) {
								bonusList = listResult.getData();
								// A successful reply without data leaves the list with no adapter
								// set.
								if (bonusList != null) {
									 bonusAdapter = new BonusAdapter(BonusListActivity.this, bonusList);
									 lvBonus.setAdapter(bonusAdapter);
								}
							} else {
								Toast.makeText(BonusListActivity.this,
										listResult.getStatus().getError_desc(),
										Toast.LENGTH_SHORT).show();
							}
						}
						progressDialog.dismiss();
					}
				});
			}

		};
		mTerminableThreadPool = new TerminableThreadPool(mRunnable);
		mTerminableThreadPool.start();
	}

	

	
}
