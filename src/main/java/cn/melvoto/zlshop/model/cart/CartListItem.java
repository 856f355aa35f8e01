/*
 * Pairs one CartGoods with a checked flag, which starts false, so a cart list can track which rows
 * are ticked.
 */
package cn.melvoto.zlshop.model.cart;

public class CartListItem {
    private CartGoods cartGoods;


    private boolean isChecked;

    public CartGoods getCartGoods() {
        return cartGoods;
    }

    public void setCartGoods(CartGoods cartGoods) {
        this.cartGoods = cartGoods;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
