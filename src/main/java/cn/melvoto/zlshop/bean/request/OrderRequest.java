/*
 * Asks for one page of orders for the session. The pagination gives the page number and page size,
 * and type narrows which orders are listed. All three fields are set-only.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.collect.Pagination;

/**
 * 订单列表请求
 */
public class OrderRequest {
    private Session session;
    private Pagination pagination;
    private String type;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setType(String type) {
        this.type = type;
    }
}
