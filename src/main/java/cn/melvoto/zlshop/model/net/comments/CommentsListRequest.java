/*
 * Holds the serialized comment-list query as a single string; no getter is declared.
 */
package cn.melvoto.zlshop.model.net.comments;

/**
 * 评论列表请求: 以表单字段 json 提交
 */
public class CommentsListRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
