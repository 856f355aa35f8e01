/*
 * Holds the serialized comment submission as one string; unlike the other request wrappers here it
 * also exposes a getter.
 */
package cn.melvoto.zlshop.model.net.commentspost;

/**
 * 发表评论请求: 以表单字段 json 提交
 */
public class CommentsPostRequest {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
