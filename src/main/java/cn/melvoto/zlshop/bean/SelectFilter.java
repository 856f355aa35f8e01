/*
 * Collects the criteria for a goods search: keyword, category, price range, brand, seller, stock,
 * new and hot flags, sort and attribute choices. Every field is optional and is set by the caller
 * before the filter is handed on. Nothing here checks or combines the fields, and unset fields
 * stay null. Apart from the price range, which is its own type, all criteria are strings.
 */
package cn.melvoto.zlshop.bean;

/**
 * 商品筛选
 */
public class SelectFilter {
	
	private String keywords;//关键词搜索
	private String category_id;//分类ID
	/**
	 * Only the reference is kept, so later changes to the same PriceRange object show through
	 * here.
	 */
	private PriceRange price_range;//价格范围
	private String outstock;//是否有货
	private String is_new;//是否新品
	private String is_hot;//是否热门
	private String brand_id;//品牌ID
	/**
	 * sort_by and order are stored independently of each other; neither one overrides the other in
	 * this class.
	 */
	private String sort_by;//排序方式
	private String comments_number;//评论数
	private String order;//排序
	private String attr;//属性
	private String seller_id;//商家ID
	
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public PriceRange getPrice_range() {
		return price_range;
	}
	public void setPrice_range(PriceRange price_range) {
		this.price_range = price_range;
	}
	public String getOutstock() {
		return outstock;
	}
	public void setOutstock(String outstock) {
		this.outstock = outstock;
	}
	public String getIs_new() {
		return is_new;
	}
	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}


	public String getBrand_id() {
		return brand_id;
	}
	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}
	public String getSort_by() {
		return sort_by;
	}
	public void setSort_by(String sort_by) {
		this.sort_by = sort_by;
	}
	public String getComments_number() {
		return comments_number;
	}
	public void setComments_number(String comments_number) {
		this.comments_number = comments_number;
	}
	

	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	public String getAttr() {
		return attr;
	}
	public void setAttr(String attr) {
		this.attr = attr;
	}
	public String getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	public String getSeller_id() {
		return seller_id;
	}
	public void setSeller_id(String seller_id) {
		this.seller_id = seller_id;
	}
	@Override
	public String toString() {
		// seller_id is the one field not written into this debug string, so two filters that
		// differ only by seller print the same.
		return "SelectFilter [keywords=" + keywords + ", category_id="
				+ category_id + ", price_range=" + price_range + ", outstock="
				+ outstock + ", is_new=" + is_new + ", is_hot=" + is_hot
				+ ", brand_id=" + brand_id + ", sort_by=" + sort_by
				+ ", comments_number=" + comments_number + ", order=" + order
				+ ", attr=" + attr + "]";
	}

}
