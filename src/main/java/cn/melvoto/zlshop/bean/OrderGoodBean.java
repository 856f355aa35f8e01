/*
 * One goods line inside an order. It holds the shop name, an Img for the picture, the goods name,
 * a price the server has already formatted for display, and the quantity as a string.
 */
package cn.melvoto.zlshop.bean;

import cn.melvoto.zlshop.model.goodsdetail.Img;

/**
 * 订单中的商品
 */
public class OrderGoodBean {
    private String shop_name;
    private Img img;
    private String name;
    private String formated_shop_price;
    private String goods_number;

    public String getShop_name() {
        return shop_name;
    }

    public Img getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getFormated_shop_price() {
        return formated_shop_price;
    }

    public String getGoods_number() {
        return goods_number;
    }
}
