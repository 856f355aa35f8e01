/*
 * Groups one goods listing with the filter options that go with it: brand, price and extension
 * filters, each as a list. Getters hand back the stored lists directly, so a change a caller makes
 * to a returned list is seen by every later getter call.
 */
package cn.melvoto.zlshop.bean;

import cn.melvoto.zlshop.bean.filter.FilterBrands;
import cn.melvoto.zlshop.bean.filter.FilterExt;
import cn.melvoto.zlshop.bean.filter.FilterPrice;

import java.util.ArrayList;

public class GoodsBean {
	
	/**
	 * Null until set; the getter does not substitute an empty list.
	 */
	private ArrayList<Goods> goods_list;
	private ArrayList<FilterBrands> filter_brands;
	private ArrayList<FilterPrice> filter_price;
	private ArrayList<FilterExt> filter_ext;
	
	public ArrayList<Goods> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(ArrayList<Goods> goods_list) {
		this.goods_list = goods_list;
	}
	public ArrayList<FilterBrands> getFilter_brands() {
		return filter_brands;
	}
	public void setFilter_brands(ArrayList<FilterBrands> filter_brands) {
		this.filter_brands = filter_brands;
	}
	public ArrayList<FilterPrice> getFilter_price() {
		return filter_price;
	}
	public void setFilter_price(ArrayList<FilterPrice> filter_price) {
		this.filter_price = filter_price;
	}
	public ArrayList<FilterExt> getFilter_ext() {
		return filter_ext;
	}
	public void setFilter_ext(ArrayList<FilterExt> filter_ext) {
		this.filter_ext = filter_ext;
	}

}
