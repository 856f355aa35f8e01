/*
 * Bundles the Session with a Pagination, taken from the collect package, that selects the page to
 * fetch; both references are stored as given.
 */
package cn.melvoto.zlshop.model.net.integralcity;

import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.net.collect.Pagination;

/**
 * 积分商城商品列表请求
 */
public class CartExchangeList {
    private Session session;
    private Pagination pagination;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
