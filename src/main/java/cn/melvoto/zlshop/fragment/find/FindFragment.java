/*
 * Builds the discovery screen. A search box and a search icon open CategoreActivity with the
 * trimmed keyword, and shortcut entries push NearShopFragment or BBSFragment through
 * FragmentManegerUtil. An auto-scrolling image carousel is filled from the server. postHomeData
 * shows a progress dialog, posts the ad type as JSON on a TerminableThreadPool worker, and stores
 * the raw reply in mHomeDataResult. It then parses that reply on the UI thread and hands the ad
 * list to setViewFolow. The result field is shared between the worker and UI runnables, so each
 * request overwrites the previous reply.
 */
package cn.melvoto.zlshop.fragment.find;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.main.MainImageADAdapter;
import cn.melvoto.zlshop.bean.result.ADListResult;
import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.fragment.main.NearShopFragment;
import cn.melvoto.zlshop.model.main.adlist.ADModel;
import cn.melvoto.zlshop.model.net.main.OtherADList;
import cn.melvoto.zlshop.model.net.otheradlist.OtherAdListRequest;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.FragmentManegerUtil;
import cn.melvoto.zlshop.utils.LogUtil;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.view.autoviewpager.CircleFlowIndicator;
import cn.melvoto.zlshop.view.autoviewpager.ViewFlow;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragment extends Fragment {

	/**
	 * Ad type codes sent to the server; the reply for either code fills the carousel, and a
	 * successful TYPE_CIRCLE_IMV reply also chains a TYPE_AD request.
	 */
	private static final int TYPE_CIRCLE_IMV = 3;
	private static final int TYPE_AD = 7;
	
	private EditText edt_search;
	private ImageView ivSearch;
	private TextView txv_message;
	private ViewFlow viewflow;
	private CircleFlowIndicator viewflowindic;
	private TextView txv_near_shop; // 附近店铺
	private TextView txv_msg_public; // 消息公告
	private ImageView imv_ad1; // 广告1
	private ImageView imv_ad2; // 广告2
	private ImageView imv_ad3; // 广告3
	private TextView txv_bbs; // 论坛
	
	/**
	 * Written by the worker thread and read by the UI runnable it posts afterwards; if the post
	 * throws, the catch leaves whatever value it already held.
	 */
	private String mHomeDataResult = null;
	private TerminableThreadPool mTerminableThreadPool = null;
	private String TAG = FindFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, null);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		edt_search = (EditText) view.findViewById(R.id.edt_search);
		edt_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 按了搜索或回车键之后进行搜索
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (edt_search.getText().toString().trim().length() > 0) {
						Intent in = new Intent(getActivity(),
								CategoreActivity.class);
						in.putExtra("keyWord", edt_search.getText().toString()
								.trim());
						startActivity(in);
					} else {
						Toast.makeText(getActivity(),
								"请输入关键字",
								Toast.LENGTH_LONG).show();
					}
					// Consumes the action even when the keyword is empty, so default editor
					// handling does not run; any other action returns false and keeps the default
					// behaviour.
					return true;
				}

				return false;
			}
		});
		ivSearch = (ImageView) view.findViewById(R.id.ivSearch); // 搜索
		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same rule as the editor action: input that is only whitespace counts as empty
				// and only shows the toast.
				if (edt_search.getText().toString().trim().length() > 0) {
					Intent in = new Intent(getActivity(),
							CategoreActivity.class);
					in.putExtra("keyWord", edt_search.getText().toString()
							.trim());
					startActivity(in);
				} else {
					Toast.makeText(getActivity(),
							"请输入关键字",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		txv_message = (TextView) view.findViewById(R.id.txv_message);
		viewflow = (ViewFlow) view.findViewById(R.id.viewflow);
		viewflowindic = (CircleFlowIndicator) view
				.findViewById(R.id.viewflowindic);
		txv_near_shop = (TextView) view.findViewById(R.id.txv_near_shop);
		txv_msg_public = (TextView) view.findViewById(R.id.txv_msg_public);
		imv_ad1 = (ImageView) view.findViewById(R.id.imv_ad1); // 广告1
		imv_ad2 = (ImageView) view.findViewById(R.id.imv_ad2); // 广告2
		imv_ad3 = (ImageView) view.findViewById(R.id.imv_ad3); // 广告3
		txv_bbs = (TextView) view.findViewById(R.id.txv_bbs); // 论坛

		txv_near_shop.setOnClickListener(nearShopOnClickListener);
	}

	private void initData() {
		txv_bbs.setOnClickListener(bbsOnClickListener);
		// Only the TYPE_AD list is requested on creation; the chained second request in
		// postHomeData runs only when it is entered with TYPE_CIRCLE_IMV.
		postHomeData(TYPE_AD);
	}

	public void postHomeData(final int type) {
		// Shown on the UI thread before the worker starts; dismissed at the end of the UI runnable
		// after the reply is handled.
		final ProgressDialog progressDialog = new ProgressDialogUtils()
				.show(getActivity());
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					OtherAdListRequest request = new OtherAdListRequest();
					OtherADList otherADList = new OtherADList();
					// The request body is the OtherADList object serialized by Gson, carrying only
					// the type code.
					otherADList.setType(type);
					Gson gson = new Gson();
					String json = gson.toJson(otherADList);
					request.setJson(json);
					mHomeDataResult = new PostUtils().sendPost(
							"https://shop.example/app/?url=/other/ad_list", request);
				} catch (Exception e) {
				}
				// getActivity returns null once the fragment is detached; the check is repeated
				// inside the UI runnable because detachment can happen between posting and
				// running.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (getActivity() == null) {
							return;
						}
						if (!TextUtils.isEmpty(mHomeDataResult)) {
							LogUtil.d(TAG, mHomeDataResult);
							try {
								JSONObject json_result = new JSONObject(
										mHomeDataResult);
								// The "status" field holds a nested object; optString turns it
								// into text, which is parsed again to read the integer "succeed"
								// flag. For example, {"status":{"succeed":1},...} gives state 1,
								// while a missing status yields "", which makes new JSONObject
								// throw and is caught below.
								String status = json_result.optString(
										"status", "");
								JSONObject jb_status = new JSONObject(status);
								int state = jb_status
										.getInt("succeed");
								if (state == 1) {
									json_result.optString(
											"data", "[]");

									Gson gson = new Gson();
									Type listType = new TypeToken<ADListResult>() {
									}.getType();
									// The whole reply, not just the data field, is mapped to
									// ADListResult, and getData supplies the ad list.
									ADListResult ads = gson.fromJson(
											mHomeDataResult, listType);
									switch (type) {
									case TYPE_CIRCLE_IMV:
										setViewFolow(ads.getData());
										break;
									case TYPE_AD:
										setViewFolow(ads.getData());
										break;
									}
									if(type==TYPE_CIRCLE_IMV){
										postHomeData(TYPE_AD);
									}
								}
							} catch (JSONException e) {
							}
						}
						// Reached for empty replies, failed status and caught JSON errors alike,
						// so the dialog closes on each of those paths.
						progressDialog.dismiss();
					}
				});
			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();
	}

	/**
	 * viewflow显示
	 */
	private void setViewFolow(List<ADModel> list) {
		// A null list leaves the carousel untouched.
		if (list != null) {
			viewflow.setAdapter(new MainImageADAdapter(this, list));
			// The side buffer equals the real image count; three ads give a buffer of 3.
			viewflow.setmSideBuffer(list.size()); // 实际图片张数
			viewflow.setFlowIndicator(viewflowindic);
			viewflow.setTimeSpan(4500);
			// Starts in the middle of the int range, far from both ends of the position space.
			viewflow.setSelection(Integer.MAX_VALUE / 2); // 设置初始位置
			viewflow.startAutoFlowTimer(); // 启动自动播放
		}
	}

	/**
	 * 设置广告图片
	 * 
	 * @param data
	 */
	@SuppressWarnings("unused")
	private void setADImv(List<ADModel> data) {
		// Each slot is checked separately, so with fewer than three ads only the first slots get
		// an image and the rest keep their current one; data must be non-null.
		if (data.size() > 0) {
			ImageLoader.getInstance().displayImage(data.get(0).getAd_img(),
					imv_ad1);
		}
		if (data.size() > 1) {
			ImageLoader.getInstance().displayImage(data.get(1).getAd_img(),
					imv_ad2);
		}
		if (data.size() > 2) {
			ImageLoader.getInstance().displayImage(data.get(2).getAd_img(),
					imv_ad3);
		}
	}

	private View.OnClickListener nearShopOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NearShopFragment fragment = new NearShopFragment();
			// Added under the FIND module, tagged with the simple class name.
			FragmentManegerUtil.getInstance().addFragment(fragment,
					MudelEnum.FIND, NearShopFragment.class.getSimpleName());
		}
	};

	private View.OnClickListener bbsOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			BBSFragment bbsFragment=new BBSFragment();
			// Unlike the near-shop entry, this tag is the fully qualified class name.
			FragmentManegerUtil.getInstance().addFragment(bbsFragment,
					MudelEnum.FIND, bbsFragment.getClass().getName());
		}
	};
}
