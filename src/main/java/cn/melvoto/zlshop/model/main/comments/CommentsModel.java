/*
 * One goods review reduced to its author and text; read-only.
 */
package cn.melvoto.zlshop.model.main.comments;

/**
 * 商品评论
 */
public class CommentsModel {
    private String author;
    private String content;

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }
}
