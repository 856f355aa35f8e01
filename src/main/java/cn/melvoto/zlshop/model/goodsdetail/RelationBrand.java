/*
 * A brand linked to a goods item, as an id plus a display name; read-only and listed in
 * GoodsDetail.
 */
package cn.melvoto.zlshop.model.goodsdetail;

/**
 * 相关品牌
 */
public class RelationBrand {
    private String brand_id;
    private String brand_name;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }
}
