/*
 * Binds a list of shop-center entries to rows that show only the entry's goods image, loaded
 * through ImageLoader. Rows are recycled through a ViewHolder, and no click handling is set here.
 */
package cn.melvoto.zlshop.adapter.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.main.ShopCenterFragment;
import cn.melvoto.zlshop.model.main.shopcenter.ShopCenterData;
import cn.melvoto.zlshop.utils.LogUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城中心adapter
 */
public class ShopCenterAdapter extends BaseAdapter {

	private static final String TAG = "ShopCenterAdapter";
	
	private ShopCenterFragment mFragment = null;
	/**
	 * The initial empty list is always overwritten in the constructor, so the caller's list is the
	 * one the adapter reads.
	 */
	private List<ShopCenterData> mShopCenterModels = new ArrayList<ShopCenterData>();
	
	public ShopCenterAdapter(ShopCenterFragment fragment,List<ShopCenterData> shopCenterModels)
	{
		super();
		this.mFragment = fragment;
		this.mShopCenterModels = shopCenterModels;
	}
	
	@Override 
	public int getCount() {
		return mShopCenterModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopCenterModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.adapter_shop_center, null);
			holder.imv=(ImageView) convertView.findViewById(R.id.imv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Logs the image URL and the entry's link; the link is only logged, and the row displays
		// nothing but the image.
		LogUtil.d(TAG, "url1:"+mShopCenterModels.get(position).getGoods_img() );
		LogUtil.d(TAG, "url2:"+"https://shop.example/app/?url="+mShopCenterModels.get(position).getUrl());
		ImageLoader.getInstance().displayImage(mShopCenterModels.get(position).getGoods_img(),holder.imv);
		return convertView;
	}

	class ViewHolder {
		ImageView imv;
	}

}
