/*
 * One spec of a goods item, a name and its list of Value options, listed in GoodsDetail.
 */
package cn.melvoto.zlshop.model.goodsdetail;

import java.util.List;

/**
 * 商品规格
 */
public class Specification {
    private String name;
    private List<Value> value;

    public String getName() {
        return name;
    }

    public List<Value> getValue() {
        return value;
    }
}
