/*
 * Names one order to cancel, together with the session that owns it; set-only, with no getters.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 取消订单请求
 */
public class CancelOrderRequest {
    private Session session;
    private String order_id;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
