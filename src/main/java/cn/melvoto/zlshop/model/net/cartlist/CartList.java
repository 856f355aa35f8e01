/*
 * Cart list request carrying only the session, because the cart belongs to that user.
 */
package cn.melvoto.zlshop.model.net.cartlist;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 购物车列表请求
 */
public class CartList {
    private Session session;

    public void setSession(Session session) {
        this.session = session;
    }
}
