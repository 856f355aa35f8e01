/*
 * Holds the serialized cart-list request text; set-only.
 */
package cn.melvoto.zlshop.model.net.cartlist;

/**
 * 购物车列表请求: 以表单字段 json 提交
 */
public class CartListRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
