/*
 * One line in the shopping cart. rec_id names the cart row itself, goods_id the product and
 * seller_id its shop; quantity and price are strings. goods_number is the only field with a
 * setter, so it is the one value that can change in place.
 */
package cn.melvoto.zlshop.model.cart;

import cn.melvoto.zlshop.model.goodsdetail.Img;

/**
 * 购物车中的商品
 */
public class CartGoods {
    /**
     * Cart row id; CartDelete and Cartupdate name a line by this, not by goods_id.
     */
    private String rec_id;
    private String goods_id;
    private String seller_id;
    private String goods_name;
    private String goods_attr;
    private String goods_number;
    private String goods_price;
    private Img img;

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public Img getImg() {
        return img;
    }
}
