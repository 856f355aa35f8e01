/*
 * Group-buy item list in data, with no status field.
 */
package cn.melvoto.zlshop.model.main.shopcenter;

import java.util.List;

/**
 * 团购商品列表 (/group_goods/list)
 */
public class ShopCenterResult {
    private List<ShopCenterData> data;

    public List<ShopCenterData> getData() {
        return data;
    }
}
