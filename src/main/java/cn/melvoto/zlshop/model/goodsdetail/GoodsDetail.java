/*
 * Full product detail: name, brand, description, price and sales count, a main image plus a
 * picture gallery, the owning shop, related brands, and specifications with their selectable
 * values. collected is the only field with a setter, so the favorite state is the one value that
 * can change in place. Every other field is read-only, and the lists are returned by reference,
 * not copied.
 */
package cn.melvoto.zlshop.model.goodsdetail;

import java.util.List;

/**
 * 商品详情 (/goods/goods_info 的 data)
 */
public class GoodsDetail {
    private String id;
    private String goods_name;
    private String goods_brand;
    private String goods_desc;
    private String shop_price;
    private String sale_count;
    private int collected;// 0 表示未收藏, 否则为收藏记录 rec_id
    private Img img;
    private List<Img> pictures;
    private ShopInfo shop_info;
    private List<RelationBrand> relation_brand;
    /**
     * Each entry is one spec with its own list of Value options.
     */
    private List<Specification> specification;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_brand() {
        return goods_brand;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getSale_count() {
        return sale_count;
    }

    public int getCollected() {
        return collected;
    }

    /**
     * Following the field's rule, set 0 after the favorite is removed, or the new record id, say
     * 57, after it is added.
     */
    public void setCollected(int collected) {
        this.collected = collected;
    }

    public Img getImg() {
        return img;
    }

    public List<Img> getPictures() {
        return pictures;
    }

    public ShopInfo getShop_info() {
        return shop_info;
    }

    public List<RelationBrand> getRelation_brand() {
        return relation_brand;
    }

    public List<Specification> getSpecification() {
        return specification;
    }

    /**
     * 商品所属店铺
     */
    public static class ShopInfo {
        private String shop_name;
        private String shop_address;
        private String seller_id;

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getSeller_id() {
            return seller_id;
        }
    }
}
