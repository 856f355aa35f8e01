/*
 * One reply object holding a shop's goods list and its advert model; both are read-only.
 */
package cn.melvoto.zlshop.bean;

import cn.melvoto.zlshop.model.main.adlist.ADModel;

import java.util.ArrayList;

/**
 * 店铺信息: 商品和广告
 */
public class Shop {
    private ArrayList<Goods> goodList;
    private ADModel shopAdvert;

    public ArrayList<Goods> getGoodList() {
        return goodList;
    }

    public ADModel getShopAdvert() {
        return shopAdvert;
    }
}
