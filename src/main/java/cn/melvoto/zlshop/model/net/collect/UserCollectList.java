/*
 * Favorites list request: the session plus a Pagination picking the page and page size. Pagination
 * lives in this package but is also used by the order and group-buy requests.
 */
package cn.melvoto.zlshop.model.net.collect;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 收藏列表请求
 */
public class UserCollectList {
    private Session session;
    private Pagination pagination;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
