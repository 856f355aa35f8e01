/*
 * One goods item in a listing, holding id, name, thumbnail URL, brief, price, price text,
 * collection marker and seller id, all as strings. goods_collected is the only writable field. A
 * collect or uncollect action can therefore update the item in place and redraw the list without
 * refetching.
 */
package cn.melvoto.zlshop.bean;

/**
 * 商品列表中的一件商品
 */
public class Goods {
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String goods_brief;
    private String shop_price;
    private String price_str;
    private String goods_collected;// "0" 表示未收藏, 否则为收藏记录 rec_id
    private String seller_id;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getPrice_str() {
        return price_str;
    }

    public String getGoods_collected() {
        return goods_collected;
    }

    /**
     * Callers set "0" after removing the item from favourites, or the new rec_id after adding it.
     */
    public void setGoods_collected(String goods_collected) {
        this.goods_collected = goods_collected;
    }

    public String getSeller_id() {
        return seller_id;
    }
}
