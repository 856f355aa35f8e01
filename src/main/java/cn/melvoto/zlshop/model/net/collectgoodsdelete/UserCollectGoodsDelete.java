/*
 * Pairs the Session with the rec_id of the record to remove; both fields start null and are only
 * written here.
 */
package cn.melvoto.zlshop.model.net.collectgoodsdelete;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 取消收藏商品请求
 */
public class UserCollectGoodsDelete {
    private Session session;
    private String rec_id;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }
}
