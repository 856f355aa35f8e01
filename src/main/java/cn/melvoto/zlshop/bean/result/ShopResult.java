/*
 * Shop reply: the inherited status plus one Shop in data.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.Shop;

/**
 * 店铺信息
 */
public class ShopResult extends Result {
    private Shop data;

    public Shop getData() {
        return data;
    }
}
