/*
 * Adapts a list of price ranges to a single-choice list view. Each row shows one range's text, and
 * a check mark appears on the row whose index matches the stored selection. The starting selection
 * comes from the constructor, and setmSelect replaces it. The setter does not notify the view, so
 * the caller has to trigger a redraw for the mark to follow.
 */
package cn.melvoto.zlshop.adapter.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvoto.zlshop.R;
import cn.melvoto.zlshop.bean.filter.FilterPrice;

import java.util.ArrayList;
import java.util.List;

/**
 *	价格列表的适配器，用于显示价格段
 */
public class PriceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Selected row index. For example, 2 marks the third range, and -1 marks nothing.
	 */
	private int mSelect;
	/**
	 * This list is replaced by the caller's list in the constructor, so both refer to the same
	 * data. A null list fails in getCount.
	 */
	private List<FilterPrice> mModels = new ArrayList<FilterPrice>();
	
	public PriceAdapter(Context mContext,ArrayList<FilterPrice> prices,int select){
		context = mContext;
		mModels = prices;
		mSelect = select;
	}
	
	@Override
	public int getCount() {
		return mModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when no recycled view is offered. The found child views are kept
		// in a holder attached as the tag, so later binds avoid lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_with_checkbox, null);
			holder = new ViewHolder();
			holder.tvWithTitle = (TextView) convertView.findViewById(R.id.tvWithTitle);
			holder.ivWithSelect = (ImageView) convertView.findViewById(R.id.ivWithSelect);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tvWithTitle.setText(mModels.get(position).getPrice_range());
		// Visibility is set in both branches, because otherwise a recycled row could keep the mark
		// of an earlier position.
		if(mSelect ==position){
			holder.ivWithSelect.setVisibility(View.VISIBLE);
		}else{
			holder.ivWithSelect.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * 获取选中位置
	 * @return
	 */
	public int getmSelect(){
		return mSelect;
	}
	/**
	 * 设置选中位置
	 * @param mSelect
	 */
	public void setmSelect(int mSelect){
		this.mSelect = mSelect;
	}
	class ViewHolder{
		private TextView tvWithTitle;
		private ImageView ivWithSelect;
	}
}
