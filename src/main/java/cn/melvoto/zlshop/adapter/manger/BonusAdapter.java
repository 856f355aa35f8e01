/*
 * Binds a list of BonusBean records to rows of six text fields: serial number, minimum goods
 * amount, money, end date, type name and status. Rows are recycled through a holder kept in the
 * view's tag, so the six findViewById lookups run once per inflated row.
 */
package cn.melvoto.zlshop.adapter.manger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.BonusBean;

import java.util.ArrayList;
import java.util.List;

public class BonusAdapter extends BaseAdapter{
	private Context context;
	/**
	 * This initial list is replaced by the constructor argument, which is kept by reference.
	 */
	private List<BonusBean>mBonusModels=new ArrayList<BonusBean>();
	public BonusAdapter(Context mContext,ArrayList<BonusBean>bonusList) {
		context=mContext;
		mBonusModels=bonusList;
	}
	@Override
	public int getCount() {
		return mBonusModels.size();
	}
	@Override
	public Object getItem(int arg0) {
		return mBonusModels.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// A new row is inflated only when nothing is recycled, and the holder is stored as its tag
		// for later binds.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_bonus, null);
			holder = new ViewHolder();

			holder.tvBonusIdContent = (TextView)view.findViewById(R.id.tvBonusIdContent);
			holder.tvBonusMinContent = (TextView)view.findViewById(R.id.tvBonusMinContent);
			holder.tvBonusMoneyContent = (TextView)view.findViewById(R.id.tvBonusMoneyContent);
			holder.tvBonusEndTimeContent = (TextView)view.findViewById(R.id.tvBonusEndTimeContent);
			holder.tvBonusNameContent = (TextView)view.findViewById(R.id.tvBonusNameContent);
			holder.tvBonusStateContent = (TextView) view.findViewById(R.id.tvBonusStateContent);

			view.setTag(holder);
		} else {
			// A recycled row already carries its holder, so no lookups are repeated here.
			holder = (ViewHolder) view.getTag();
		}
		// All six fields are set on every bind, recycled rows included, so no text from a
		// previously shown bonus remains.
		holder.tvBonusIdContent.setText(mBonusModels.get(position).getBonus_sn());
		holder.tvBonusMinContent.setText(mBonusModels.get(position).getMin_goods_amount());
		holder.tvBonusMoneyContent.setText(mBonusModels.get(position).getType_money());
		holder.tvBonusEndTimeContent.setText(mBonusModels.get(position).getUse_enddate());
		holder.tvBonusNameContent.setText(mBonusModels.get(position).getType_name());
		holder.tvBonusStateContent.setText(mBonusModels.get(position).getStatus());

		return view;
	}
	/**
	 * Caches the six TextViews of one row so that binding needs no view lookups.
	 */
	class ViewHolder {
		private TextView tvBonusIdContent;
		private TextView tvBonusMinContent;
		private TextView tvBonusMoneyContent;
		private TextView tvBonusEndTimeContent;
		private TextView tvBonusNameContent;
		private TextView tvBonusStateContent;
	}
}
