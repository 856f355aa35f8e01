/*
 * Shows goods thumbnails two to a row with the same pairing as the brand list: row r holds goods
 * 2r and, if present, goods 2r+1. Tapping a thumbnail starts GoodsDetailActivity from the given
 * Context, with that goods id under "GOODS_ID". Listeners are rebound on each getView so recycled
 * rows follow their current goods.
 */
package cn.melvoto.zlshop.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.bean.Goods;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 产品LsvAdapter
 * @ClassName: ShopGoodLsvAdapter 
 */
public class ShopGoodLsvAdapter extends BaseAdapter {

	private List<Goods> mGoods = null;
	private Context mContext;
	
	public ShopGoodLsvAdapter(List<Goods> goods,Context context)
	{
		super();
		mGoods = goods;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		// Rounds up: 3 goods give (3+1)/2 = 2 rows, and the last row has only a left image.
		return (mGoods.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		return mGoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_shop_good_lsv, null);
			holder = new ViewHolder();
			holder.img_1 = (ImageView) convertView.findViewById(R.id.imv_1);
			holder.img_2 = (ImageView) convertView.findViewById(R.id.imv_2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageLoader.getInstance().displayImage(mGoods.get( position * 2).getGoods_thumb(), holder.img_1);
		holder.img_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String id = mGoods.get(position * 2).getGoods_id();
				Intent in = new Intent(mContext,GoodsDetailActivity.class);
				in.putExtra("GOODS_ID", id);
				mContext.startActivity(in);
			}
		});
		// The second slot exists only while 2r+1 is inside the list; for 3 goods, row 1 checks 3 >
		// 3 and takes the else branch.
		if(mGoods.size() > position * 2 + 1)
		{
			ImageLoader.getInstance().displayImage(mGoods.get( position * 2 + 1).getGoods_thumb(), holder.img_2);
			holder.img_2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String id = mGoods.get( position * 2 + 1).getGoods_id();
					Intent in = new Intent(mContext,GoodsDetailActivity.class);
					in.putExtra("GOODS_ID", id);
					mContext.startActivity(in);
				}
			});
		} else {
			// The empty URL and null listener clear what a recycled row showed and stop taps on
			// the blank slot from opening old goods.
			ImageLoader.getInstance().displayImage("", holder.img_2);
			holder.img_2.setOnClickListener(null);
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView img_1;
		ImageView img_2;
	}
}
