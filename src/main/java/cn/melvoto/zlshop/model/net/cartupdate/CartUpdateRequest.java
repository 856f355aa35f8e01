/*
 * Holds the serialized quantity-update request text; set-only.
 */
package cn.melvoto.zlshop.model.net.cartupdate;

/**
 * 修改购物车商品数量请求: 以表单字段 json 提交
 */
public class CartUpdateRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
