/*
 * Fills a single-choice list of extended attribute values. Each row shows an attribute's value,
 * and a check mark appears only on the row at the stored selected index. The selection is set at
 * construction and can be changed with setmSelect. The list has to be redrawn afterwards for the
 * change to show, because the setter does not trigger a refresh.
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
import cn.melvoto.zlshop.bean.filter.AttrBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表中的扩展属性列表的适配器，用于显示扩展属性
 */
public class ExtAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Checked row index. Any value that matches no position, such as -1, shows no mark at all.
	 */
	private int mSelect;
	/**
	 * The constructor overwrites this with the caller's list, which is then shared. A null
	 * argument causes getCount to throw.
	 */
	private List<AttrBean> mAttrBeans = new ArrayList<AttrBean>();
	
	public ExtAdapter(Context mContext,ArrayList<AttrBean> attrBeans,int select){
		context = mContext;
		mAttrBeans = attrBeans;
		mSelect = select;
	}
	
	@Override
	public int getCount() {
		return mAttrBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mAttrBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated from the shared checkbox item layout, and their views are cached
		// in a tagged holder. Reused rows read that holder back from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_with_checkbox, null);
			holder = new ViewHolder();
			holder.tvWithTitle = (TextView) convertView.findViewById(R.id.tvWithTitle);
			holder.ivWithSelect = (ImageView) convertView.findViewById(R.id.ivWithSelect);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tvWithTitle.setText(mAttrBeans.get(position).getAttr_value());
		// Both branches set the visibility, so a reused row never keeps a stale check mark.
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
