/*
 * Puts every adapter item into a LinearLayout as a child instead of a scrolling list, so all items
 * exist at once. setAdapter and refresh clear the children and rebuild them from the adapter; the
 * item click listener must be set before that rebuild to reach the new views.
 */
package cn.melvoto.zlshop.view.lsv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class LsvNoScroll extends LinearLayout  {

	private BaseAdapter mAdapter;
	private OnClickListener mOnItemClickListener=null;

	public LsvNoScroll(Context context) {
		super(context);
	}

	public LsvNoScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Appends without clearing, so both callers here remove the children first to avoid doubled
	 * items.
	 */
	public void bindLinearLayout() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// No recycled view or parent is passed, so every rebuild asks the adapter for fresh
			// views.
			View v=mAdapter.getView(i, null, null);
			
			if(mOnItemClickListener!=null)
				v.setOnClickListener(mOnItemClickListener);
			addView(v, i);
		}
	}

	public BaseAdapter getAdpater() {
		return mAdapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.mAdapter = adapter;
		removeAllViews();
		bindLinearLayout();
	}

	public OnClickListener getOnItemclickListner() {
		return mOnItemClickListener;
	}

	public void setOnItemclickLinstener(OnClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	public void refresh(){
		removeAllViews();
		bindLinearLayout();
	}
}
