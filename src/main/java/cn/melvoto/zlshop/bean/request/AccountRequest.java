/*
 * Request for settling the cart: the session plus the ids of the goods to check out.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 结算请求 (/flow/checkOrder)
 */
public class AccountRequest {
    private Session session;
    private String[] goods_ids;

    public void setSession(Session session) {
        this.session = session;
    }

    /**
     * The array is stored by reference, so editing it after this call changes the request.
     */
    public void setGoods_ids(String[] goods_ids) {
        this.goods_ids = goods_ids;
    }
}
