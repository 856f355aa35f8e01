package cn.melvoto.zlshop.model.net.cart;

/**
 * Wraps a single CartCreate under the field name json, which stays null until setJson runs.
 */
public class CartCreateRequest {
    private CartCreate json;

    public CartCreate getJson() {
        return json;
    }

    public void setJson(CartCreate json) {
        this.json = json;
    }
}
