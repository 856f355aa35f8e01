/*
 * Holds the serialized cart-delete request text; set-only.
 */
package cn.melvoto.zlshop.model.net.cartdelete;

/**
 * 删除购物车商品请求: 以表单字段 json 提交
 */
public class CartDeleteRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
