/*
 * Backs a grid of child categories, showing only each ClassifyDetailBean's name in an
 * item_classify_detail cell. Count and items come straight from the list passed in. That list is
 * held by reference, so changes to it appear after notifyDataSetChanged.
 */
package cn.melvoto.zlshop.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.ClassifyDetailBean;

import java.util.List;

/**
 * 分类详情——子分类网格适配器
 */
public class ClassifyDetailadapter extends BaseAdapter {

	private List<ClassifyDetailBean> mDetailBeans = null;
	private Context mContext;

	public ClassifyDetailadapter(Context context, List<ClassifyDetailBean> detailBeans) {
		super();
		mContext = context;
		mDetailBeans = detailBeans;
	}

	@Override
	public int getCount() {
		return mDetailBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mDetailBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is. Only the name text is rebound for the new position.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_classify_detail, null);
		}
		TextView classifyName = (TextView) convertView.findViewById(R.id.classifyName);
		classifyName.setText(mDetailBeans.get(position).getName());
		return convertView;
	}
}
