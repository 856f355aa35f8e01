/*
 * Both values are strings, so page 2 with 10 per page is set as page "2" and count "10".
 */
package cn.melvoto.zlshop.model.net.collect;

/**
 * 分页: 第 page 页, 每页 count 条
 */
public class Pagination {
    private String count;
    private String page;

    public void setCount(String count) {
        this.count = count;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
