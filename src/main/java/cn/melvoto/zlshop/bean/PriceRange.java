/*
 * Int bounds for a price filter. It has only setters, so it is built to be serialized into a
 * request, not read back.
 */
package cn.melvoto.zlshop.bean;

/**
 * 价格筛选范围
 */
public class PriceRange {
    private int price_min;
    private int price_max;

    public void setPrice_min(int price_min) {
        this.price_min = price_min;
    }

    public void setPrice_max(int price_max) {
        this.price_max = price_max;
    }
}
