/*
 * Adds goods to the cart: session, goods id, quantity and chosen spec, all as strings. Because
 * number is text, a quantity of 2 is set as "2".
 */
package cn.melvoto.zlshop.model.net.cart;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 加入购物车请求
 */
public class CartCreate {
    private Session session;
    private String goods_id;
    private String number;
    private String spec;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
