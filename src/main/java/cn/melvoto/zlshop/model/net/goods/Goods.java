/*
 * Pairs the Session with the goods_id whose details are requested; both fields start null and are
 * only set here.
 */
package cn.melvoto.zlshop.model.net.goods;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 商品详情请求
 */
public class Goods {
    private Session session;
    private String goods_id;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
