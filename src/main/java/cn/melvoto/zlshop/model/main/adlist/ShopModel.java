/*
 * Describes one shop in the street list that ADs.street_list carries: an id, shop name, shop
 * title, tag name and two picture-related strings, street_logo and street_spjpg. All six fields
 * are strings, id included, so compare ids with equals rather than ==. Every field is null until
 * it is set, and the getters and setters only read and write their field.
 */
package cn.melvoto.zlshop.model.main.adlist;

/**
 * 街区列表
 */

public class ShopModel {

    private String shop_name;
    private String id;
    private String street_logo;
    private String street_spjpg;
    private String shop_title;
    private String tag_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getStreet_logo() {
        return street_logo;
    }

    public void setStreet_logo(String street_logo) {
        this.street_logo = street_logo;
    }

    public String getStreet_spjpg() {
        return street_spjpg;
    }

    public void setStreet_spjpg(String street_spjpg) {
        this.street_spjpg = street_spjpg;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }
}
