/*
 * One group-buy item reduced to its image and a url; read-only.
 */
package cn.melvoto.zlshop.model.main.shopcenter;

/**
 * 团购商品
 */
public class ShopCenterData {
    private String goods_img;
    private String url;

    public String getGoods_img() {
        return goods_img;
    }

    public String getUrl() {
        return url;
    }
}
