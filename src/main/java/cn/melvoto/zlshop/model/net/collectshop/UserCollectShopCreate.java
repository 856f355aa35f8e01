/*
 * Pairs the Session with the seller_id of the shop to collect; both start null and this class only
 * writes them.
 */
package cn.melvoto.zlshop.model.net.collectshop;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 收藏店铺请求
 */
public class UserCollectShopCreate {
    private Session session;
    private String seller_id;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }
}
