/*
 * One favorited goods item. rec_id is the favorite record, distinct from goods_id, and is the kind
 * of value GoodsDetail.collected and IntegralModel.goods_collected hold when an item is favorited.
 * Prices are strings; seller_id is an int.
 */
package cn.melvoto.zlshop.model.main.collect;

import cn.melvoto.zlshop.model.goodsdetail.Img;

/**
 * 收藏的商品 (/user/collect_goods/list)
 */
public class GoodsCollectModel {
    private String rec_id;
    private String goods_id;
    private String name;
    private String goods_brief;
    private String shop_price;
    /**
     * Member price text, kept apart from shop_price.
     */
    private String vip_prices;
    private Img img;
    private int seller_id;

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getVip_prices() {
        return vip_prices;
    }

    public Img getImg() {
        return img;
    }

    public int getSeller_id() {
        return seller_id;
    }
}
