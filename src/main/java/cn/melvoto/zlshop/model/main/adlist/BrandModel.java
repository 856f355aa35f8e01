/*
 * A brand shown by its logo; only the id and logo are kept, read-only.
 */
package cn.melvoto.zlshop.model.main.adlist;

/**
 * 品牌
 */
public class BrandModel {
    private String brand_id;
    private String brand_logo;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }
}
