/*
 * Decides at launch between a one-time three-page guide and a timed splash screen, based on a
 * boolean stored under "sp_user"/"pref_key_flash". When the flag is true, the guide layouts are
 * inflated into pageViews and shown in the ViewPager, and tapping the last page opens the main
 * screen and clears the flag. Otherwise the splash image is shown while a background ad-list
 * request runs, and a delayed runnable opens MainActivity after 3 seconds. The network reply
 * passes from the worker to the UI thread through mCircleResult, and onDestroy cancels the pending
 * jump.
 */
package cn.melvoto.zlshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.ADListResult;
import cn.melvoto.zlshop.model.net.main.OtherADList;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FlashActivity extends Activity {

	private static final String TAG = "FlashActivity";
	private ImageView ivFlash;
	private String mCircleResult = null;
	private TerminableThreadPool mTerminableThreadPool = null;
	private Handler handler = new Handler();
	private ViewPager guidePages;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flash);
		initView();
		// The default of true means that when no flag has been stored yet, the guide is shown.
		boolean isFirst = SharedPreferenceManager.read(this, "sp_user",
				"pref_key_flash", true);
		if (isFirst) {
			LayoutInflater inflater = getLayoutInflater();
			pageViews = new ArrayList<View>();
			// 初始化引导图片列表
			pageViews.add(inflater.inflate(R.layout.lay1, null));
			pageViews.add(inflater.inflate(R.layout.lay2, null));
			View  view3=inflater.inflate(R.layout.lay3, null);
			// Only the third page reacts to taps. finish() inside gotoMain does not end this
			// method, so the flag is still written false, and every later launch takes the splash
			// branch.
			view3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					gotoMain();
					SharedPreferenceManager.write(FlashActivity.this, "sp_user",
							"pref_key_flash", false);
				}
			});
			pageViews.add(view3);
     		guidePages.setVisibility(View.VISIBLE);
			guidePages.setAdapter(new GuidePageAdapter());

		} else {
			ivFlash.setVisibility(View.VISIBLE);
			postCircleData();
			// The jump is scheduled without waiting for the ad request, so the main screen opens
			// after 3000 ms whether or not an image has arrived.
			handler.postDelayed(runnable, 3000);// 直接跳到主页面
		}
	}

	private ArrayList<View> pageViews;

	private void initView() {
		ivFlash = (ImageView) findViewById(R.id.ivFlash);
		guidePages = (ViewPager) findViewById(R.id.guidePages);

	}

	public void postCircleData() {// 线程 请求圆圈数据
		// Builds an OtherADList with type 9 as the JSON body, posts it on a TerminableThreadPool
		// worker, and leaves the raw reply in mCircleResult for the UI-thread step.
		Runnable runnablePost = new Runnable() {

			@Override
			public void run() {
				try {
					Request request = new Request();
					OtherADList otherADList = new OtherADList();
					otherADList.setType(9);
					Gson gson = new Gson();
					String js = gson.toJson(otherADList);
					request.setJson(js);
					mCircleResult = new PostUtils().sendPost(
							"https://www.shop.example/app/?url=/other/ad_list",
							request);
				} catch (Exception e) {
				}
				// If the post threw, mCircleResult keeps its earlier value, which is null on a
				// first call, so the check below skips all image changes.
				runOnUiThread(new Runnable() {
					public void run() {
						if (!TextUtils.isEmpty(mCircleResult)) {
							Gson gson = new Gson();
							Type type = new TypeToken<ADListResult>() {
							}.getType();
							ADListResult result = null;
							try {
								result = gson.fromJson(mCircleResult,
										type);
							} catch (JsonSyntaxException e) {
								// 不是 JSON 的回复: 显示默认图片
							}
							// A reply that is not JSON, has no status, or has an unavailable
							// status falls back to the bundled default drawable.
							if (result != null && result.getStatus() != null && result.getStatus().isAvailable()) {
								if (result.getData().size() > 0) {
									Log.d(TAG,
											"cmd:"
													+ result.getData().get(0)
															.toString());
									// Only the first ad in the list is used, and ImageLoader fills
									// ivFlash asynchronously from that ad's image address.
									ImageLoader.getInstance().displayImage(
											result.getData().get(0).getAd_img(),
											ivFlash); // imageview 设置图片
								} else {
									ivFlash.setBackgroundResource(R.drawable.default_flasj);
								}
							} else {
								ivFlash.setBackgroundResource(R.drawable.default_flasj);
							}
						}
					}
				});
			}
		};
		mTerminableThreadPool = new TerminableThreadPool(runnablePost);
		mTerminableThreadPool.start();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removing the pending runnable stops gotoMain from starting MainActivity after this
		// screen is destroyed, for example when the user backs out within the 3 seconds.
		handler.removeCallbacks(runnable);
	}

	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			gotoMain();
		}
	};

	/**
	 * 启动页面跳转
	 */
	public void gotoMain() {
		// Reached from both the delayed runnable and the last guide page. finish() takes the
		// splash out of the back stack, so pressing back from the main screen does not return
		// here.
		Intent in = new Intent(FlashActivity.this, MainActivity.class);
		startActivity(in);
		finish();
	}

	/**
	 * 一次性引导用
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// pageViews is filled in onCreate before this adapter is set, so the count is always
			// the three guide pages.
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes the same view that instantiateItem added for this position, which keeps the
		 * pager's children matched to pageViews.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));

			// The page key is the view itself, which is why isViewFromObject can compare by
			// identity.
			return pageViews.get(position);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, because the pages are rebuilt from pageViews on every onCreate.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {

		}

	};

}
