/*
 * One favorited shop: rec_id is the favorite record and seller_id the shop itself, followed by the
 * title, address and logo for display. All fields are read-only strings.
 */
package cn.melvoto.zlshop.model.main.collectshop;

/**
 * 收藏的店铺 (/user/collect_shop/list)
 */
public class CollectShopModel {
    private String rec_id;
    private String seller_id;
    private String shop_title;
    private String shop_address;
    private String shop_logo;

    public String getRec_id() {
        return rec_id;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getShop_logo() {
        return shop_logo;
    }
}
