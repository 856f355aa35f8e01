/*
 * One brand choice in a goods filter, with its id, display name and an int selected flag;
 * read-only.
 */
package cn.melvoto.zlshop.bean.filter;

/**
 * 品牌筛选项
 */
public class FilterBrands {
    private String brand_id;
    private String brand_name;
    private int selected;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public int getSelected() {
        return selected;
    }
}
