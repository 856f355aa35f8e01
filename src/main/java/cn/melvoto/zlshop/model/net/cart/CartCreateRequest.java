package cn.melvoto.zlshop.model.net.cart;

/**
 * Wraps a single CartCreate, as JSON text, under the field name json, which stays null until setJson runs.
 */
public class CartCreateRequest {
    private String json;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
