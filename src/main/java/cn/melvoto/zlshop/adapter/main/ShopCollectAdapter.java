/*
 * Lists the shops the user has collected inside ShopCollectFragment, one row per CollectShopModel,
 * with logo, title and address. Every row is a collected shop, so both collect icons are always
 * drawn selected. The heart asks for confirmation and then calls the fragment's
 * postDeleteCollectListData. The lower icon opens the fragment's share menu. Both handlers first
 * store the row in mFragment.currentPosition.
 */
package cn.melvoto.zlshop.adapter.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.main.ShopCollectFragment;
import cn.melvoto.zlshop.model.main.collectshop.CollectShopModel;
import cn.melvoto.zlshop.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家收藏的adapter
 */
public class ShopCollectAdapter extends BaseAdapter {

	private List<CollectShopModel> mShopModels = new ArrayList<CollectShopModel>();
	private ShopCollectFragment mFragment = null;
	/**
	 * Singleton instance fetched once in the constructor and reused for every row.
	 */
	private ImageLoader imageLoader;
	
	public ShopCollectAdapter(ShopCollectFragment fragment,List<CollectShopModel> shopModels)
	{
		super();
		this.mFragment = fragment;
		this.mShopModels = shopModels;
		imageLoader = ImageLoader.getInstance();
	}
	
	@Override 
	public int getCount() {
		return mShopModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.adapter_shop_collect,	null);
			holder = new ViewHolder();
			holder.mImvGoods = (ImageView) convertView.findViewById(R.id.imv_goods);
			holder.mTxvName = (TextView) convertView.findViewById(R.id.txv_name);
			holder.mTxvDescribe = (TextView) convertView.findViewById(R.id.txv_describe);
			holder.txv_add = (TextView) convertView.findViewById(R.id.txv_add);
			holder.mLinCollect = (LinearLayout) convertView.findViewById(R.id.lin_collect);
			holder.mImvCollect = (ImageView) convertView.findViewById(R.id.imv_collect);
			holder.mImvCollectBottom = (ImageView)convertView.findViewById(R.id.imv_collect_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTxvName.setText(StringUtils.ToDBC(mShopModels.get(position).getShop_title()));
		holder.txv_add.setText(StringUtils.ToDBC(mShopModels.get(position).getShop_address()));
		// Set unconditionally because this list only holds collected shops.
		holder.mImvCollect.setImageResource(R.drawable.collect_selected_logo);
		holder.mImvCollectBottom.setImageResource(R.drawable.collect_selected_bottom);
		imageLoader.displayImage(mShopModels.get(position).getShop_logo(), holder.mImvGoods);
		holder.mImvCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stored when the heart is tapped, before the dialog opens;
				// postDeleteCollectListData takes no argument, so this field is the only row
				// information it receives.
				mFragment.currentPosition = position;
				new AlertDialog.Builder(mFragment.getActivity())
				.setTitle("提示")
				.setMessage("是否取消收藏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						 mFragment.postDeleteCollectListData();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});
		
		holder.mImvCollectBottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The label is always 取消收藏 because every shop here is already collected.
				mFragment.txv_share_collect.setText("取消收藏");
				mFragment.currentPosition = position;
				mFragment.lin_share_menu.setVisibility(View.VISIBLE);
				// Hides the shop entry of the share menu when seller_id is "0"; any other id shows
				// it.
				if(mShopModels.get(position).getSeller_id().equals("0"))
				{
					mFragment.lin_share_shop.setVisibility(View.GONE);
				}else
				{
					mFragment.lin_share_shop.setVisibility(View.VISIBLE);
				}
	
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		public ImageView mImvGoods;
		public TextView mTxvName, mTxvDescribe, txv_add; 
		public LinearLayout mLinCollect;
		public ImageView mImvCollect,mImvCollectBottom;
	}

}
