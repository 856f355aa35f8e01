/*
 * Wraps an already-serialized request as one string; the only json holder here whose value can
 * also be read back.
 */
package cn.melvoto.zlshop.bean.request;

/**
 * 通用请求: 以表单字段 json 提交
 */
public class Request {

    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
