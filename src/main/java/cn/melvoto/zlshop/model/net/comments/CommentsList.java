/*
 * Requests one page of comments for one goods item: goods_id as a string plus a Pagination, shaped
 * like the JSON sample below, where current_page starts at 1.
 */
package cn.melvoto.zlshop.model.net.comments;

import cn.melvoto.zlshop.model.net.collect.Pagination;

public class CommentsList {

    /**
     * pagination : {"current_page":1}
     * {"goods_id":4,"pagination":{"current_page":1}}
     */

    private String goods_id;
    private Pagination pagination;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

}
