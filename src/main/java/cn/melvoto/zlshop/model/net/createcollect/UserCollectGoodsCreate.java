/*
 * Pairs the Session with the goods_id of the item to collect; both start null and are only written
 * by this class.
 */
package cn.melvoto.zlshop.model.net.createcollect;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 收藏商品请求
 */
public class UserCollectGoodsCreate {
    private Session session;
    private String goods_id;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
