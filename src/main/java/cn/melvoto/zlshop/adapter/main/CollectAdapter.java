/*
 * Backs the favourites list of a CollectFragment. Each row shows the goods image, name, brief
 * text, shop price and VIP price with "元" appended, and the collect icons are always drawn in
 * their selected state. Tapping the top icon asks for confirmation and then asks the fragment to
 * delete the favourite by its rec_id. Tapping the bottom icon opens the fragment's share menu, and
 * tapping the row opens GoodsDetailActivity with the goods id. Each icon click stores the row
 * index in the fragment's currentPosition. The adapter also registers with the PopMenuClickSubject
 * singleton and redraws when the collect or cancel menu actions fire.
 */
package cn.melvoto.zlshop.adapter.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.fragment.main.CollectFragment;
import cn.melvoto.zlshop.model.main.collect.GoodsCollectModel;
import cn.melvoto.zlshop.observer.popmenu.IPopMenuClickObserver;
import cn.melvoto.zlshop.observer.popmenu.PopMenuClickSubject;
import cn.melvoto.zlshop.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的模块——收藏列表适配器
 */
public class CollectAdapter extends BaseAdapter implements
		IPopMenuClickObserver {

	/**
	 * The constructor replaces this with the caller's list, so removals the fragment makes on that
	 * list appear here after notifyDataSetChanged.
	 */
	private List<GoodsCollectModel> mGoodsModels = new ArrayList<GoodsCollectModel>();
	private CollectFragment mFragment = null;
	private ImageLoader imageLoader;

	public CollectAdapter(CollectFragment fragment,
			List<GoodsCollectModel> goodsModels) {
		mFragment = fragment;
		mGoodsModels = goodsModels;
		imageLoader = ImageLoader.getInstance();
		// Registration happens once per constructed adapter. The menu callbacks below can then
		// refresh this list.
		PopMenuClickSubject.getInstance().registPopMenuClickObserver(this);
	}

	@Override
	public int getCount() {
		return mGoodsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mGoodsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mFragment.getActivity()).inflate(
					R.layout.adapter_collect, null);
			holder = new ViewHolder();
			holder.mImvGoods = (ImageView) convertView
					.findViewById(R.id.imv_goods);
			holder.mTxvName = (TextView) convertView.findViewById(R.id.txv_name);
			holder.mTxvDescribe = (TextView) convertView
					.findViewById(R.id.txv_describe);
			holder.mTxvPrice = (TextView) convertView
					.findViewById(R.id.txv_price);
			holder.mTxvVipPrice = (TextView) convertView
					.findViewById(R.id.txv_vip_price);
			holder.mLinCollect = (LinearLayout) convertView
					.findViewById(R.id.lin_collect);
			holder.mImvCollect = (ImageView) convertView
					.findViewById(R.id.imv_collect);
			holder.mImvCollectBottom = (ImageView) convertView
					.findViewById(R.id.imv_collect_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image is reset to the launcher icon before the asynchronous load. Without this, a
		// recycled row would show the previous goods picture until the new one arrives.
		holder.mImvGoods.setImageResource(R.drawable.ic_launcher);
		holder.mTxvName.setText(StringUtils.ToDBC(mGoodsModels.get(position)
				.getName()));
		holder.mTxvDescribe.setText(StringUtils.ToDBC(mGoodsModels
				.get(position).getGoods_brief()));
		holder.mTxvPrice.setText(mGoodsModels.get(position).getShop_price() + "元");
		holder.mTxvVipPrice
				.setText(String
						.valueOf(mGoodsModels.get(position).getVip_prices())
						+ "元");
		// The icons are forced to the selected state regardless of the model, unlike the
		// points-mall adapter, which reads a flag.
		holder.mImvCollect.setImageResource(R.drawable.collect_selected_logo);
		holder.mImvCollectBottom
				.setImageResource(R.drawable.collect_selected_bottom);

		// getImg() must return a non-null object, or the bind throws before the listeners are
		// attached.
		imageLoader.displayImage(mGoodsModels.get(position).getImg().getUrl(),
				holder.mImvGoods);

		holder.mImvCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row index is stored before the dialog opens, so the fragment knows which
				// item the confirmation refers to.
				mFragment.currentPosition = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mFragment.getActivity());
				builder.setTitle("提示");
				builder.setMessage("是否取消收藏");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The deletion is keyed by rec_id, not goods_id.
								mFragment.postCollectDeleteData(mGoodsModels
										.get(position).getRec_id());
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The negative button does nothing extra, and the dialog simply
								// closes.
								return;
							}
						});
				builder.show();
			}
		});

		holder.mImvCollectBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu label is always set to cancel here, because the item being shown is
				// already a favourite.
				mFragment.txv_share_collect.setText("取消收藏");
				mFragment.currentPosition = position;
				mFragment.lin_share_menu.setVisibility(View.VISIBLE);
				// A seller_id of 0 hides the enter-shop entry. Any other value shows it.
				if (mGoodsModels.get(position).getSeller_id() == 0) {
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
				intent.setClass(mFragment.getActivity(),
						GoodsDetailActivity.class);
				// Passed as the GOODS_ID extra, which the detail screen reads as its goods id.
				intent.putExtra("GOODS_ID", mGoodsModels.get(position)
						.getGoods_id());
				mFragment.getActivity().startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView mImvGoods;
		TextView mTxvName;
		TextView mTxvDescribe;
		TextView mTxvPrice;
		TextView mTxvVipPrice;
		ImageView mImvCollect;
		ImageView mImvCollectBottom;
		LinearLayout mLinCollect;
	}

	/**
	 * notifyDataSetChanged only rebinds the visible rows from the current list. Any change to the
	 * data has to be made on the shared list before this runs.
	 */
	@Override
	public void createCollectOnClickListener() {
		/**
		 * 通过收藏按钮添加收藏
		 */
		notifyDataSetChanged();
	}

	/**
	 * Sharing needs no list refresh, so this callback is empty.
	 */
	@Override
	public void shareOnClickListener() {
	}

	@Override
	public void cancelCollectOnClickListener() {
		/**
		 * 取消收藏
		 */
		notifyDataSetChanged();
	}

	/**
	 * Entering the shop does not change the list, so nothing happens here.
	 */
	@Override
	public void enterShopOnClickListener() {
	}

}
