/*
 * Shows the user's orders as five ViewPager pages, one fragment per order state, under a row of
 * five text tabs and an underline cursor. Tapping a tab moves the pager. Every page change,
 * whether from a swipe or a tab tap, calls selectTab, which recolors the tabs and slides the
 * cursor. The starting page comes from the current_tab int extra. The ids array, the fragments
 * array and the adapter share indexes, so their order must stay aligned.
 */
package cn.melvoto.zlshop.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.order.AllFragment;
import cn.melvoto.zlshop.fragment.order.WaitCommentFragment;
import cn.melvoto.zlshop.fragment.order.WaitGetFragment;
import cn.melvoto.zlshop.fragment.order.WaitPayFragment;
import cn.melvoto.zlshop.fragment.order.WaitSendFragment;

/**
 * 我的订单: 全部, 待付款, 待发货, 待收货, 待评价 五个标签页; extra current_tab 选择打开哪一页
 */
public class MyOrderActivity extends FragmentActivity {

	/**
	 * Created once with the activity, and the adapter hands out these same instances, so index i
	 * is both page i and tab i.
	 */
	private final Fragment[] fragments = { new AllFragment(), new WaitPayFragment(), new WaitSendFragment(),
			new WaitGetFragment(), new WaitCommentFragment() };
	/**
	 * Sized from fragments so the two arrays line up. It is filled in onCreate before the first
	 * selectTab call.
	 */
	private final TextView[] tabs = new TextView[fragments.length];
	private ImageView cursor;
	private int tabWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myorder);
		((TextView) findViewById(R.id.txv_title)).setText("我的订单");
		ImageView imv_home = (ImageView) findViewById(R.id.imv_home);
		imv_home.setVisibility(View.VISIBLE);
		imv_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		int[] ids = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };
		for (int i = 0; i < ids.length; i++) {
			// Copied to a final local so each listener captures its own page index instead of the
			// loop variable.
			final int index = i;
			tabs[i] = (TextView) findViewById(ids[i]);
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
		}
		cursor = (ImageView) findViewById(R.id.cursor);
		// Gives each tab an equal share of the screen width in pixels. For example, a 1080 px
		// screen gives 216 per tab, so the cursor's left margin for page 3 becomes 648.
		tabWidth = getResources().getDisplayMetrics().widthPixels / tabs.length;
		cursor.getLayoutParams().width = tabWidth;

		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Defaults to page 0 when the extra is missing. selectTab is also called directly, so the
		// initial colors and cursor position don't depend on the page-change listener firing
		// during setup.
		int tab = getIntent().getIntExtra("current_tab", 0);
		viewPager.setCurrentItem(tab);
		selectTab(tab);
	}

	/** 标签文字变色, 下划线移到该标签下 */
	private void selectTab(int position) {
		// Only the tab at position gets the highlight color and all others turn black, so calling
		// it again with a new position clears the old highlight.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.title_backgroud : R.color.black));
		}
		((ViewGroup.MarginLayoutParams) cursor.getLayoutParams()).leftMargin = position * tabWidth;
		// Changing the margin field on the existing params does not move the view by itself, so a
		// layout pass is requested.
		cursor.requestLayout();
	}
}
