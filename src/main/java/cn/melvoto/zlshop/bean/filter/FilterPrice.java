/*
 * One price-range choice in a goods filter: the label price_range, its bounds start and end kept
 * as strings, and an int selected flag; read-only.
 */
package cn.melvoto.zlshop.bean.filter;

/**
 * 价格筛选项
 */
public class FilterPrice {
    private String price_range;
    private String start;
    private String end;
    private int selected;

    public String getPrice_range() {
        return price_range;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public int getSelected() {
        return selected;
    }
}
