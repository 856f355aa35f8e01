/*
 * Backs the points-mall list in an IntegralCityFragment. Each row shows the goods thumbnail,
 * loaded from a fixed host followed by the thumb path, plus the name, brief and points cost with
 * "积分" appended. The goods_collected string decides the state: "0" shows empty collect icons and
 * any other value shows filled ones. That same other value is what gets passed to
 * deleteCollectGoods when the user confirms removal. The top icon collects or offers to uncollect,
 * the bottom icon opens the fragment's share menu with a matching label, and tapping the row opens
 * GoodsDetailActivity.
 */
package cn.melvoto.zlshop.adapter.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.fragment.main.IntegralCityFragment;
import cn.melvoto.zlshop.model.main.IntegralModel;
import cn.melvoto.zlshop.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分城适配器
 */
public class IntegralCityAdapter extends BaseAdapter {

	private IntegralCityFragment mFragment = null;
	/**
	 * Shared with the fragment through the constructor, so the fragment's updates to collected
	 * state show up after a redraw.
	 */
	private List<IntegralModel> mIntegralModels = new ArrayList<IntegralModel>();

	public IntegralCityAdapter(IntegralCityFragment fragment,
			List<IntegralModel> integralModels) {
		mFragment = fragment;
		mIntegralModels = integralModels;
	}

	@Override
	public int getCount() {
		return mIntegralModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mIntegralModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mFragment.getActivity()).inflate(
					R.layout.adapter_integral_city, null);
			holder.mImvGoods = (ImageView) convertView
					.findViewById(R.id.imv_goods);
			holder.mTxvName = (TextView) convertView.findViewById(R.id.txv_name);
			holder.mTxvDescribe = (TextView) convertView
					.findViewById(R.id.txv_describe);
			holder.mTxvIntegral = (TextView) convertView
					.findViewById(R.id.txv_integral);
			holder.mLinIntegral = (LinearLayout) convertView
					.findViewById(R.id.lin_integral);
			holder.mImvCollect = (ImageView) convertView
					.findViewById(R.id.imv_collect);
			holder.mImvCollectBottom = (ImageView) convertView
					.findViewById(R.id.imv_collect_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The placeholder is set first, so a recycled row does not show the previous thumbnail
		// while the new one loads.
		holder.mImvGoods.setImageResource(R.drawable.ic_launcher);
		// The thumb path is appended directly after the host with no separator. For example,
		// "a/b.jpg" becomes the host followed by "a/b.jpg".
		ImageLoader.getInstance().displayImage(
				"http://www.shop.example/"
						+ mIntegralModels.get(position).getGoods_thumb(),
				holder.mImvGoods);
		holder.mTxvName.setText(StringUtils.ToDBC(mIntegralModels
				.get(position).getGoods_name()));
		holder.mTxvDescribe.setText(StringUtils.ToDBC(mIntegralModels.get(
				position).getGoods_brief()));
		holder.mTxvIntegral.setText(String.valueOf(mIntegralModels
				.get(position).getGoods_point())
				+ "积分");
		// Calling equals on goods_collected throws if it is null, so every model must carry a
		// value. Both branches set both icons, so reused rows show the right state.
		if (!mIntegralModels.get(position).getGoods_collected().equals("0")) {
			holder.mImvCollect.setImageResource(R.drawable.collect_selected_logo);
			holder.mImvCollectBottom.setImageResource(R.drawable.collect_selected_bottom);
		}
		else{
			holder.mImvCollect.setImageResource(R.drawable.collect_unselect_logo);
			holder.mImvCollectBottom.setImageResource(R.drawable.collect_unselect_bottom);
		}

		holder.mImvCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The index is stored before acting, so the fragment can tell which row a later
				// collect or delete result belongs to.
				mFragment.currentPosition = position;
				if ("0".equals(mIntegralModels.get(position)
						.getGoods_collected())) {
					// The item is not collected yet, so it is added at once by goods id, without a
					// dialog.
					mFragment.collectGoods(mIntegralModels.get(position)
							.getGoods_id());
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mFragment.getActivity());
					builder.setTitle("提示");
					builder.setMessage("是否取消收藏");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The goods_collected value itself, not the goods id, is what
									// identifies the favourite to remove.
									mFragment
											.deleteCollectGoods(mIntegralModels
													.get(position)
													.getGoods_collected());
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Cancelling only closes the dialog.
									return;
								}
							}).show();
				}
			}
		});

		holder.mImvCollectBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share menu label follows the current state: "0" offers to add a favourite,
				// and anything else offers to cancel one.
				if ("0".equals(mIntegralModels.get(position)
						.getGoods_collected())) {
					mFragment.txv_share_collect.setText("添加收藏");
				} else {
					mFragment.txv_share_collect.setText("取消收藏");
				}
				mFragment.currentPosition = position;
				mFragment.lin_share_menu.setVisibility(View.VISIBLE);
				// A seller_id of 0 hides the enter-shop entry in the share menu.
				if (mIntegralModels.get(position).getSeller_id() == 0) {
					mFragment.lin_share_shop.setVisibility(View.GONE);
				} else {
					mFragment.lin_share_shop.setVisibility(View.VISIBLE);
				}
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Both GOODS_ID and REC_ID are filled with the goods id.
				bundle.putString("GOODS_ID", mIntegralModels.get(position)
						.getGoods_id());
				bundle.putString("REC_ID", mIntegralModels.get(position)
						.getGoods_id());
				intent.putExtras(bundle);
				intent.setClass(mFragment.getActivity(),
						GoodsDetailActivity.class);
				mFragment.getActivity().startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView mImvGoods;
		TextView mTxvName;
		TextView mTxvDescribe;
		TextView mTxvIntegral;
		ImageView mImvCollect;
		ImageView mImvCollectBottom;
		LinearLayout mLinIntegral;
	}
}
