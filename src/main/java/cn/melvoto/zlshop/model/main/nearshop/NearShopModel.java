/*
 * A nearby shop with its id, title, notice and map position. The coordinates stay strings and must
 * be parsed to numbers before use. x comes before y, longitude before latitude, which is the
 * reverse of the common lat,lng order.
 */
package cn.melvoto.zlshop.model.main.nearshop;

/**
 * 附近的店铺 (/other/shop_position)
 */
public class NearShopModel {
    private String seller_id;
    private String shop_title;
    private String notice;
    private String map_api_x;// 经度
    private String map_api_y;// 纬度

    public String getSeller_id() {
        return seller_id;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getNotice() {
        return notice;
    }

    public String getMap_api_x() {
        return map_api_x;
    }

    public String getMap_api_y() {
        return map_api_y;
    }
}
