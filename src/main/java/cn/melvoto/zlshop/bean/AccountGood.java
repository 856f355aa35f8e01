/*
 * Holds one line of the checkout summary: name, chosen attributes, quantity, unit price, line
 * subtotal, thumbnail and shop. Every value is a string, so amounts need parsing before
 * arithmetic. The class has no setters and is Serializable, so lists of these can travel in an
 * Intent or Bundle.
 */
package cn.melvoto.zlshop.bean;

import java.io.Serializable;

/**
 * 结算中的商品
 */
public class AccountGood implements Serializable {
    private String goods_name;
    private String goods_attr;
    private String goods_number;
    private String goods_price;
    private String subtotal;
    private String goods_thumb;
    private String shop_name;

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getShop_name() {
        return shop_name;
    }
}
