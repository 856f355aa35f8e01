/*
 * Holds one attribute value offered as a goods filter, with its attribute id and a selected
 * marker.
 */
package cn.melvoto.zlshop.bean.filter;

/**
 * 商品筛选属性
 */
public class AttrBean{

	private String attr_value;
	/**
	 * The selection marker is an int, not a boolean; any value is stored as given and is not
	 * interpreted here.
	 */
	private int selected;
	private String goods_attr_id;
	
	public String getAttr_value() {
		return attr_value;
	}
	public void setAttr_value(String attr_value) {
		this.attr_value = attr_value;
	}
	public int getSelected() {
		return selected;
	}
	public void setSelected(int selected) {
		this.selected = selected;
	}
	public String getGoods_attr_id() {
		return goods_attr_id;
	}
	public void setGoods_attr_id(String goods_attr_id) {
		this.goods_attr_id = goods_attr_id;
	}
	@Override
	public String toString() {
		return "AttrBean [attr_value=" + attr_value + ", selected=" + selected
				+ ", goods_attr_id=" + goods_attr_id + "]";
	}
	
}
