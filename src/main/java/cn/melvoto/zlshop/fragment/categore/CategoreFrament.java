/*
 * Builds a category screen with a scrolling column of category labels, a ViewPager of detail pages
 * beside it and an auto-scrolling ad banner. onCreateView binds the views and then starts two
 * background requests. Each request posts JSON, stores the raw reply in a field, and switches to
 * the UI thread to parse it with Gson. On success it fills the views; otherwise it toasts the
 * server's error text. The category list in classifys feeds both the label column and ShopAdapter,
 * and both label taps and swipes end in onPageChangeListener, which highlights the selected label
 * and scrolls it toward the middle.
 */
package cn.melvoto.zlshop.fragment.categore;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.adapter.main.MainImageADAdapter;
import cn.melvoto.zlshop.bean.ClassifyBean;
import cn.melvoto.zlshop.bean.request.Request;
import cn.melvoto.zlshop.bean.result.ADListResult;
import cn.melvoto.zlshop.bean.result.CategoreListResult;
import cn.melvoto.zlshop.model.main.adlist.ADModel;
import cn.melvoto.zlshop.model.net.main.OtherADList;
import cn.melvoto.zlshop.presenter.post.PostUtil;
import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.PostUtils;
import cn.melvoto.zlshop.view.autoviewpager.CircleFlowIndicator;
import cn.melvoto.zlshop.view.autoviewpager.ViewFlow;
import cn.melvoto.zlshop.view.pgd.ProgressDialogUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类型页
 */
public class CategoreFrament extends Fragment {

	/**
	 * Raw category reply, written on the worker thread and read on the UI thread; it stays null if
	 * the request throws, and the UI step then does nothing but dismiss the dialog.
	 */
	private String mHomeDataResult = null;
	private TerminableThreadPool mTerminableThreadPool = null;

	private ShopAdapter shopAdapter;

	private static final String TAG = "CategoreFrament";
	private ScrollView scrollView;
	private LinearLayout linearlayoutClassify;
	private ViewPager vpClassify;
	/**
	 * Parallel to views: index i in both arrays belongs to classifys.get(i).
	 */
	private TextView[] classifyTextViews;

	private ArrayList<ClassifyBean> classifys = null;
	private View[] views;
	/**
	 * Zero means "not measured yet", so the height is read lazily from the laid-out ScrollView
	 * instead of in onCreateView, where it would still be zero.
	 */
	private int scrollViewHeight = 0;
	private int scrollViewMiddle = 0;
	/**
	 * Starts at 0 to match the label addToolsView highlights first, so an initial
	 * onPageSelected(0) does not redo that work.
	 */
	private int currentItem = 0;// 当前被选中的元素
	private String mCircleResult = null;
	private ViewFlow viewFlow = null;
	private CircleFlowIndicator indic = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_category, null);

		// Views are bound before the requests start because the UI callbacks of both requests
		// write into them.
		initView(view);
		initAutoViewPager(view);
		postClassifyData();
		postCircleData();
		return view;
	}

	private void initView(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.scrlllviewClassify);
		linearlayoutClassify = (LinearLayout) view.findViewById(R.id.linearlayoutClassify);
		vpClassify = (ViewPager) view.findViewById(R.id.vpClassify);
	}

	private void initAutoViewPager(View view) {
		viewFlow = (ViewFlow) view.findViewById(R.id.viewflow);
		indic = (CircleFlowIndicator) view.findViewById(R.id.viewflowindic);
	}

	/**
	 * Inflates one row per category into linearlayoutClassify and records each row and its text
	 * view by index; with a null list nothing is added and the arrays stay unset.
	 */
	private void addToolsView() {
		if (classifys != null) {
			classifyTextViews = new TextView[classifys.size()];
			views = new View[classifys.size()];
			for (int i = 0; i < classifys.size(); i++) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_classift_scroll, null);
				// The row id equals its index, so toolsItemListener can pass it directly to the
				// ViewPager as a page number.
				view.setId(i);
				view.setOnClickListener(toolsItemListener);
				TextView textView = (TextView) view.findViewById(R.id.text);
				textView.setText(classifys.get(i).getName());
				linearlayoutClassify.addView(view);
				classifyTextViews[i] = textView;
				views[i] = view;
			}
		}
		// Guarded because changeTextColor(0) would index into an empty array when the list is
		// empty.
		if (classifys != null && classifys.size() > 0) {
			changeTextColor(0);// 记得初始化第一个textview颜色
		}
	}

	/** toolsItemListener */
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Changing the page fires onPageSelected, which performs the highlighting and
			// scrolling for taps as well as swipes.
			vpClassify.setCurrentItem(v.getId());
		}
	};

	/**
	 * Resets every other label to white background with black text and marks the chosen one
	 * green_dark with white text; id must be a valid index.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < classifyTextViews.length; i++) {
			if (i != id) {
				classifyTextViews[i].setBackgroundColor(getResources().getColor(R.color.white));
				classifyTextViews[i].setTextColor(getResources().getColor(R.color.black));
			}
		}
		classifyTextViews[id].setBackgroundColor(getResources().getColor(R.color.green_dark));
		classifyTextViews[id].setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 将点击到的Textview移动到屏幕中间
	 * 
	 * @param clickPosition 被点击的位置
	 */
	private void changeTextLocation(int clickPosition) {
		// Example: row top 400, ScrollView height 600 (middle 300), row height 80 gives 400 - 300
		// + 40 = 140, so the row's centre (440) lands at 140 + 300, the middle of the visible
		// area.
		int x = views[clickPosition].getTop() - getScrollViewMiddle() + getViewheight(views[clickPosition]) / 2;
		scrollView.smoothScrollTo(0, x);
	}

	private int getScrollViewMiddle() {
		if (scrollViewMiddle == 0) {
			scrollViewMiddle = getScrollViewheight() / 2;
		}
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		// This holds the scroll view's height (bottom minus top). It is
		// cached once non-zero.
		if (scrollViewHeight == 0) {
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		}
		return scrollViewHeight;
	}

	private int getViewheight(View view) {
		return view.getBottom() - view.getTop();
	}

	/** 当ViewPager切换页面时的监听器 */
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pageNumber) {
			// Avoids setting the same page again when the call came from the pager itself.
			if (vpClassify.getCurrentItem() != pageNumber) {
				vpClassify.setCurrentItem(pageNumber);
			}
			// Skips recolouring and scrolling when the selected page has not changed.
			if (currentItem != pageNumber) {
				changeTextColor(pageNumber);
				changeTextLocation(pageNumber);
			}
			currentItem = pageNumber;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	};

	/**
	 * 左面类型
	 */
	public void postClassifyData() {

		// The dialog is shown before the thread starts and dismissed at the end of the UI
		// callback.
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					// The request body is the JSON of an empty object, "{}".
					String cmd = gson.toJson(new Object()); // 添加JSON数据
					PostUtil postUtil = new PostUtil();
					mHomeDataResult = postUtil.post("https://shop.example/app/?url=/category", cmd);
				} catch (Exception e) {

				}

				// The fragment may detach while the request runs; with no activity there is
				// nothing to update.
				Activity activity = getActivity();
				if (activity == null) {
					return;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again because the fragment can detach between posting this
						// runnable and its execution.
						if (getActivity() == null) {
							return;
						}
						if (!TextUtils.isEmpty(mHomeDataResult)) {
							Gson gson = new Gson();
							Type listType = new TypeToken<CategoreListResult>() {
							}.getType();

							CategoreListResult categoreListResult = gson.fromJson(mHomeDataResult, listType);

							if (categoreListResult.getStatus().isAvailable()) {

								// classifys must be set before addToolsView and the adapter, since
								// both read it; the listener is attached once the adapter exists.
								classifys = categoreListResult.getData();
								addToolsView();
								shopAdapter = new ShopAdapter(getActivity().getSupportFragmentManager());
								vpClassify.setAdapter(shopAdapter);
								vpClassify.setOnPageChangeListener(onPageChangeListener);
							} else {
								Toast.makeText(getActivity(), categoreListResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
							}
						}
						progressDialog.dismiss();
					}
				});
			}
		};
		// 启动一个新线程
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();// 启动线程
	}

	/** 右屏 数据 */
	private class ShopAdapter extends FragmentPagerAdapter {

		public ShopAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new FragmentClassifyDetail();
			Bundle bundle = new Bundle();
			// Each page receives its category as a serializable argument under "ClassifyBean", the
			// key FragmentClassifyDetail reads.
			bundle.putSerializable("ClassifyBean", classifys.get(position));
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// Reports zero pages until category data has arrived.
			return classifys == null ? 0 : classifys.size();
		}
	}

	/**
	 * 得到服务器的json数据
	 */
	public void postCircleData() {
		final ProgressDialog progressDialog = new ProgressDialogUtils().show(getActivity());

		Runnable runnable = new Runnable() {
			@Override
			public void run() {

				try {

					// The ad query is serialized separately and carried inside Request as a JSON
					// string.
					final Request request = new Request();


					OtherADList otherADList = new OtherADList();
					otherADList.setType(2);
					Gson gson = new Gson();
					final String js = gson.toJson(otherADList);
					request.setJson(js);

					final PostUtils postUtils = new PostUtils();
					mCircleResult = postUtils.sendPost("https://shop.example/app/?url=/other/ad_list", request);
				} catch (Exception e) {

				}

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
						if (!TextUtils.isEmpty(mCircleResult)) {

							Gson gson = new Gson();
							Type listType = new TypeToken<ADListResult>() {
							}.getType();
							ADListResult aDListResult = gson.fromJson(mCircleResult, listType);

							if (aDListResult.getStatus().isAvailable()) {
								// Logs how many ads arrived before they are bound to the banner.
								Log.d(TAG, "cmd:" + aDListResult.getData().size());
								setViewFolow(aDListResult.getData());
							} else {
								Toast.makeText(getActivity().getApplicationContext(), aDListResult.getStatus().getError_desc(), Toast.LENGTH_SHORT).show();
							}

						}
						progressDialog.dismiss();
					}
				});
			}
		};
		// 启动一个新线程
		mTerminableThreadPool = new TerminableThreadPool(runnable);
		mTerminableThreadPool.start();// 启动线程
	}

	/**
	 * 自动滚动
	 *
	 * @param aDlist
	 */
	private void setViewFolow(List<ADModel> aDlist) {
		// A null list leaves the banner without an adapter and the timer unstarted.
		if (aDlist != null) {
			viewFlow.setAdapter(new MainImageADAdapter(CategoreFrament.this, aDlist));

			viewFlow.setmSideBuffer(aDlist.size()); // 实际图片张数，
			viewFlow.setFlowIndicator(indic);
			viewFlow.setTimeSpan(4500);
			viewFlow.setSelection(Integer.MAX_VALUE / 2); // 设置初始位置
			viewFlow.startAutoFlowTimer(); // 启动自动播放
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
