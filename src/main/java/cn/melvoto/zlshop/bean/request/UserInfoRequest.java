/*
 * Holds the serialized user-info request text; set-only, unlike Request, which also has a getter.
 */
package cn.melvoto.zlshop.bean.request;

/**
 * 用户信息请求: 以表单字段 json 提交
 */
public class UserInfoRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
