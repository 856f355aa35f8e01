/*
 * Request body for a goods listing, combining the session, the page to fetch and the filter. It
 * has only setters, since it is built and then serialized as a whole.
 */
package cn.melvoto.zlshop.bean;

import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.collect.Pagination;

/**
 * 商品列表请求 (/goods/goods_list)
 */
public class SelectReq {
    private Session session;
    private Pagination pagination;
    private SelectFilter filter;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setFilter(SelectFilter filter) {
        this.filter = filter;
    }
}
