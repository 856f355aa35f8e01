/*
 * Supplies the rows of a single-choice list of brand filter entries. Each row shows the entry's
 * brand name, and a check mark appears only on the row whose index equals the stored selection.
 * The caller passes in the list and the starting selection, and can move the mark later with
 * setmSelect. The setter only stores the index, so the list must then be redrawn (for example with
 * notifyDataSetChanged) before the mark moves on screen.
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
import cn.melvoto.zlshop.bean.filter.FilterBrands;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌列表的适配器，用于显示品牌
 */
public class BrandsAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Index of the checked row. A value outside 0..size-1, such as -1, leaves every row unchecked.
	 */
	private int mSelect;
	/**
	 * The constructor replaces this empty list with the caller's list, so the adapter reads that
	 * list directly and sees any later changes to it. A null argument makes getCount throw.
	 */
	private List<FilterBrands> mbrandsModels =new ArrayList<FilterBrands>();
	
	public BrandsAdapter(Context mContext,ArrayList<FilterBrands> brands,int select){
		context = mContext;
		mbrandsModels = brands;
		mSelect = select;
	}
	
	@Override
	public int getCount() {
		return mbrandsModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mbrandsModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list is reordered.
		return position;
	}

	/**
	 * 设置数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so one is inflated and its child
		// views are cached in a holder stored as the tag. Recycled rows get their holder back from
		// the tag and skip findViewById.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_with_checkbox, null);
			holder = new ViewHolder();
			holder.tvWithTitle = (TextView) convertView.findViewById(R.id.tvWithTitle);
			holder.ivWithSelect = (ImageView) convertView.findViewById(R.id.ivWithSelect);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tvWithTitle.setText(mbrandsModels.get(position).getBrand_name());
		/**
		 *根据选择的位置来设置当前位置是否显示“√” 
		 */
		if(mSelect ==position){
			holder.ivWithSelect.setVisibility(View.VISIBLE);
		}else{
			holder.ivWithSelect.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * 获取选中的位置
	 * @return
	 */
	public int getmSelect(){
		return mSelect;
	}
	/**
	 * 设置选中的位置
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
