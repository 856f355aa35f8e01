/*
 * Renders the comment rows for a GoodsEvaluationFragment. Each row shows the author's name in
 * fake-bold text and the comment content below it. The fragment's activity is used to inflate the
 * rows. The comment list is taken by reference from the fragment, so the fragment can add or
 * remove comments and then call notifyDataSetChanged to show them.
 */
package cn.melvoto.zlshop.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.shop.GoodsEvaluationFragment;
import cn.melvoto.zlshop.model.main.comments.CommentsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表适配器
 */
public class CommentsAdapter extends BaseAdapter {

	private GoodsEvaluationFragment fragment;
	/**
	 * The constructor replaces this with the fragment's list. A null list makes getCount throw.
	 */
	private List<CommentsModel> mCommentsModels = new ArrayList<CommentsModel>();

	public CommentsAdapter(GoodsEvaluationFragment fragment,
			List<CommentsModel> commentsModels) {
		this.fragment = fragment;
		mCommentsModels = commentsModels;
	}

	@Override
	public int getCount() {
		return mCommentsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when nothing can be recycled, and the two text views are cached
		// in the tag holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.adapter_comments, null);
			holder.name = (TextView) convertView.findViewById(R.id.txv_name);
			holder.comments = (TextView) convertView
					.findViewById(R.id.txv_comments);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Fake bold is applied on every bind, so new and recycled rows always render the name the
		// same way.
		holder.name.getPaint().setFakeBoldText(true);
		holder.name.setText(mCommentsModels.get(position).getAuthor());
		holder.comments.setText(mCommentsModels.get(position).getContent());
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView comments;
	}
}
