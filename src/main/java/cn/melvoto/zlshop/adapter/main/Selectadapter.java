/*
 * Lists goods in CategoreActivity, one row per Goods item, with thumbnail, name, price and a
 * collect heart. The adapter drives the activity directly. A heart tap records the row in
 * context.currentPosition and then calls collectGoods or, after a confirmation dialog,
 * deleteCollectGoods. The lower collect icon sets the label of the activity's share menu and shows
 * that menu. The goods_collected field decides both the icons and which action runs, with "0"
 * meaning not collected, and tapping the row itself opens GoodsDetailActivity for that goods id.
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
import cn.melvoto.zlshop.bean.Goods;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class Selectadapter extends BaseAdapter {

	private ArrayList<Goods> list; // 产品列表
	private LayoutInflater mInflater;
	/**
	 * Typed as CategoreActivity rather than a plain Context because the click handlers write its
	 * public fields and call its collect methods.
	 */
	private CategoreActivity context;

	public Selectadapter(CategoreActivity context, ArrayList<Goods> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Returns zero for a null or empty list, so an unset list shows no rows instead of failing
		// here.
		return ((list != null && list.size() > 0) ? list.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_select, null);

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
		// Resets the image to the launcher icon before loading, so a recycled row does not keep
		// the previous goods image until the new one arrives.
		holder.mImvGoods.setImageResource(R.drawable.ic_launcher);
		ImageLoader.getInstance().displayImage(list.get(position).getGoods_thumb(), holder.mImvGoods);
		String goodName = StringUtils.ToDBC(list.get(position).getGoods_name());
		holder.mTxvName.setText(StringUtils.ToDBC(goodName));
		holder.mTxvDescribe.setText(StringUtils.ToDBC(list.get(position).getGoods_brief()));
		// The brief is set but then hidden, so only name and price are visible.
		holder.mTxvDescribe.setVisibility(View.GONE);
		// Shows the shop price with 元 appended.
		holder.mTxvIntegral.setText(String.valueOf(list.get(position).getShop_price()) + "元");
		// Any value other than "0" counts as collected, so both collect icons switch to their
		// selected images.
		if (!list.get(position).getGoods_collected().equals("0")) {
			// 非0为已收藏状态
			holder.mImvCollect.setImageResource(R.drawable.collect_selected_logo);
			holder.mImvCollectBottom
					.setImageResource(R.drawable.collect_selected_bottom);
		} else {
			// 0为未收藏状态
			holder.mImvCollect
					.setImageResource(R.drawable.collect_unselect_logo);
			holder.mImvCollectBottom
					.setImageResource(R.drawable.collect_unselect_bottom);
		}
		holder.mImvCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Set before either call so the activity holds the row this action is about.
				context.currentPosition = position;
				if ("0".equals(list.get(position).getGoods_collected())) {
					// 0是蓝色不是被收藏状态
					context.collectGoods(list.get(position).getGoods_id());
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示");
					builder.setMessage("是否取消收藏");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Passes the item's goods_collected value, not its goods id,
									// to the removal call.
									context.deleteCollectGoods(list.get(position).getGoods_collected());
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
				}
			}
		});
		
		holder.mImvCollectBottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The share menu's collect label follows goods_collected, as the heart icon does.
				if(!"0".equals(list.get(position).getGoods_collected()))
				{
					context.txv_share_collect.setText("取消收藏");
				}else
				{
					context.txv_share_collect.setText("添加收藏");
				}
				// Records which row opened the share menu.
				context.currentPosition = position;
				context.lin_share_menu.setVisibility(View.VISIBLE);
				// A seller_id of "0" hides the shop entry in the share menu; any other seller id
				// shows it.
				if(list.get(position).getSeller_id().equals("0"))
				{
					context.lin_share_shop.setVisibility(View.GONE);
				}else
				{
					context.lin_share_shop.setVisibility(View.VISIBLE);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, GoodsDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("GOODS_ID", list.get(position).getGoods_id());
				System.out.println("onItemClick is " + list.get(position).toString());
				in.putExtras(b);
				context.startActivity(in);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public ImageView mImvGoods;
		public TextView mTxvName, mTxvDescribe, mTxvIntegral;
		public LinearLayout mLinIntegral;
		public ImageView mImvCollect, mImvCollectBottom;
	}
}
