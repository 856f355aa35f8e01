/*
 * An article entry; only its title is kept and read.
 */
package cn.melvoto.zlshop.model.main;

/**
 * 文章 (/article/list)
 */
public class ArticleListBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
