/*
 * Cart contents: the list of CartGoods plus a Total with the summed price, amount and count, all
 * as strings. It carries no Status of its own.
 */
package cn.melvoto.zlshop.model.cart;

import java.util.List;

/**
 * 购物车列表 (/cart/list 的 data)
 */
public class CartListResult {
    private List<CartGoods> goods_list;
    private Total total;

    public List<CartGoods> getGoods_list() {
        return goods_list;
    }

    public Total getTotal() {
        return total;
    }

    /**
     * 合计
     */
    public static class Total {
        private String goods_price;
        private String goods_amount;
        /**
         * Count of goods as text; parse it before any arithmetic.
         */
        private String real_goods_count;

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getReal_goods_count() {
            return real_goods_count;
        }
    }
}
