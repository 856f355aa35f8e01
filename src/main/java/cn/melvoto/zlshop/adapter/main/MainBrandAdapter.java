/*
 * Binds a list of Goods to adapter_main_brand cells that show thumbnail, name and price. Tapping a
 * cell opens GoodsDetailActivity with the goods id. The owning fragment supplies the Activity used
 * for inflating and for the Intent, and it starts the detail screen. A ViewHolder kept in each
 * view's tag saves repeated findViewById calls on recycled cells.
 */
package cn.melvoto.zlshop.adapter.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.activity.GoodsDetailActivity;
import cn.melvoto.zlshop.bean.Goods;
import cn.melvoto.zlshop.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 新品/热销商品网格适配器, 点击商品进入商品详情
 */
public class MainBrandAdapter extends BaseAdapter {

	private List<Goods> mGoods = null;
	private Fragment mFragment = null;

	public MainBrandAdapter(Fragment fragment, List<Goods> goods) {
		super();
		mFragment = fragment;
		mGoods = goods;
	}

	@Override
	public int getCount() {
		return mGoods.size();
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
		// The holder is built only when a cell is first inflated; a recycled cell gets it back
		// from its tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mFragment.getActivity()).inflate(
					R.layout.adapter_main_brand, null);
			holder = new ViewHolder();
			holder.mImvGoods = (ImageView) convertView.findViewById(R.id.imv_goods);
			holder.mTxvName = (TextView) convertView.findViewById(R.id.txv_name);
			holder.mTxvPrice = (TextView) convertView.findViewById(R.id.txv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods goods = mGoods.get(position);
		// Resets to the launcher icon first, so a recycled cell doesn't show the previous goods'
		// picture while the new one loads.
		holder.mImvGoods.setImageResource(R.drawable.ic_launcher);
		ImageLoader.getInstance().displayImage(goods.getGoods_thumb(), holder.mImvGoods);
		holder.mTxvName.setText(StringUtils.ToDBC(goods.getGoods_name()));
		// Shows the price string as received with 元 appended, so 99.00 becomes 99.00元.
		holder.mTxvPrice.setText(String.valueOf(goods.getShop_price()) + "元");
		// A new listener is set on every bind, so a recycled cell opens the goods now at its
		// position, captured through the final local goods.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(mFragment.getActivity(), GoodsDetailActivity.class);
				in.putExtra("GOODS_ID", goods.getGoods_id());
				mFragment.startActivity(in);
			}
		});
		return convertView;
	}

	/**
	 * Caches the three child views of one cell so rebinding skips view lookups.
	 */
	class ViewHolder {
		ImageView mImvGoods;
		TextView mTxvName;
		TextView mTxvPrice;
	}
}
