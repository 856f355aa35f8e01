/*
 * Holds one already-serialized JSON string, set through its setter; the class declares no getter.
 */
package cn.melvoto.zlshop.model.net.collect;

/**
 * 收藏列表请求: 以表单字段 json 提交
 */
public class UserCollectListResquest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
