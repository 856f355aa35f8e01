/*
 * Feeds a list with brand logos two to a row: row r shows the brand at index 2r and, when it
 * exists, the one at 2r+1. Tapping a logo opens CategoreActivity from the fragment's activity,
 * with that brand's id as the "brandid" extra. getView rebinds images and click listeners on every
 * call, so a recycled row never keeps a previous row's brand.
 */
package cn.melvoto.zlshop.adapter.main;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.fragment.categore.CategoreActivity;
import cn.melvoto.zlshop.fragment.main.MainFragment;
import cn.melvoto.zlshop.model.main.adlist.BrandModel;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Fragment首页 LsvAdapter
 * @ClassName: MainBrandLsvAdapter 
 */
public class MainBrandLsvAdapter extends BaseAdapter {

	/**
	 * Flat brand list; the row count and each row's two indices come from its size, so it must not
	 * be null.
	 */
	private List<BrandModel> mBrandModels = null;
	private MainFragment mFragment;
	
	public MainBrandLsvAdapter(List<BrandModel> brandModels, MainFragment fragment)
	{
		super();
		mBrandModels = brandModels;
		mFragment = fragment;
	}
	
	@Override
	public int getCount() {
		// Rounds up so an odd last brand still gets a row: 5 brands give (5+1)/2 = 3 rows, and 4
		// brands give 2.
		return (mBrandModels.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		return mBrandModels.get(position);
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
					R.layout.adapter_brand_lsv, null);
			holder = new ViewHolder();
			holder.imv_brand1 = (ImageView) convertView.findViewById(R.id.imv_brand1);
			holder.imv_brand2 = (ImageView) convertView.findViewById(R.id.imv_brand2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(mBrandModels.get( position * 2).getBrand_logo(), holder.imv_brand1);
		holder.imv_brand1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id = mBrandModels.get(position * 2).getBrand_id();
				Intent in = new Intent(mFragment.getActivity(),CategoreActivity.class);
				in.putExtra("brandid", id);
				mFragment.getActivity().startActivity(in);
			}
		});
		// Fills the right slot only when a second brand exists; with 5 brands, row 2 has left
		// index 4 and 5 > 5 fails, so it takes the else branch.
		if(mBrandModels.size() > position * 2 + 1)
		{
			ImageLoader.getInstance().displayImage(mBrandModels.get( position * 2 + 1).getBrand_logo(), holder.imv_brand2);
			holder.imv_brand2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String id = mBrandModels.get( position * 2 + 1).getBrand_id();
					Intent in = new Intent(mFragment.getActivity(),CategoreActivity.class);
					in.putExtra("brandid", id);
					mFragment.getActivity().startActivity(in);
				}
			});
		} else {
			// Clears the image and the listener so a recycled row does not keep showing or opening
			// the brand it held before.
			ImageLoader.getInstance().displayImage("", holder.imv_brand2);
			holder.imv_brand2.setOnClickListener(null);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView imv_brand1;
		ImageView imv_brand2;
	}
}
