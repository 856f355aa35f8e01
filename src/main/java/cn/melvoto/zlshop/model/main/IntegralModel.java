/*
 * One item in the points exchange list: ids, name, brief, thumbnail path, points cost and favorite
 * state. goods_collected is the only field with a setter, so the favorite state is the one value
 * that changes in place. seller_id is an int here, though other classes keep it as a string.
 */
package cn.melvoto.zlshop.model.main;

/**
 * 积分商城商品 (/cart/exchangeList)
 */
public class IntegralModel {
    private String goods_id;
    private String goods_name;
    private String goods_brief;
    private String goods_thumb;// 相对路径
    private String goods_point;
    private String goods_collected;// "0" 表示未收藏, 否则为收藏记录 rec_id
    private int seller_id;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_point() {
        return goods_point;
    }

    public String getGoods_collected() {
        return goods_collected;
    }

    public void setGoods_collected(String goods_collected) {
        this.goods_collected = goods_collected;
    }

    public int getSeller_id() {
        return seller_id;
    }
}
