/*
 * Totals after a quantity change, all as strings. The fields are the same as CartListResult.Total,
 * except that the count is named goods_count.
 */
package cn.melvoto.zlshop.model.net.cartupdate;

/**
 * 修改数量后的合计 (/cart/update 的 data)
 */
public class CartUpdateResult {
    private String goods_price;
    private String goods_amount;
    private String goods_count;

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getGoods_count() {
        return goods_count;
    }
}
