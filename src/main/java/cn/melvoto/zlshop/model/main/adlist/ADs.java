/*
 * Groups the home page data by section. It has four lists of ADModel (new goods, today life, hot
 * goods, home), one list of ShopModel for the street, one list of BrandModel and a single ADModel
 * for ad_street. The field names keep their underscores, like the section keys named in the
 * comment below. Each getter returns the stored list itself, so changes made through it show in
 * this object. Every field stays null until its setter runs.
 */
package cn.melvoto.zlshop.model.main.adlist;

import java.util.List;

/**
 * 主页部分数据 type数据类型
 */

public class ADs {


    /**
     * ad_new_goods
     * ad_hot_goods
     * ad_home
     * street_list
     */

    private List<ADModel> ad_new_goods;
    private List<ADModel> today_life;
    private List<ADModel> ad_hot_goods;
    private List<ADModel> ad_home;
    private List<ShopModel> street_list;
    private List<BrandModel> brand_list;
    /**
     * Unlike the other fields this is one ADModel, not a list, so a missing street ad shows up as
     * null here.
     */
    private ADModel ad_street;

    public List<ADModel> getToday_life() {
        return today_life;
    }

    public void setToday_life(List<ADModel> today_life) {
        this.today_life = today_life;
    }

    public List<ADModel> getAd_new_goods() {
        return ad_new_goods;
    }

    public void setAd_new_goods(List<ADModel> ad_new_goods) {
        this.ad_new_goods = ad_new_goods;
    }

    public List<ADModel> getAd_hot_goods() {
        return ad_hot_goods;
    }

    public void setAd_hot_goods(List<ADModel> ad_hot_goods) {
        this.ad_hot_goods = ad_hot_goods;
    }

    public List<ADModel> getAd_home() {
        return ad_home;
    }

    public void setAd_home(List<ADModel> ad_home) {
        this.ad_home = ad_home;
    }

    public List<ShopModel> getStreet_list() {
        return street_list;
    }

    public void setStreet_list(List<ShopModel> street_list) {
        this.street_list = street_list;
    }

    public List<BrandModel> getBrand_list() {
        return brand_list;
    }

    public void setBrand_list(List<BrandModel> brand_list) {
        this.brand_list = brand_list;
    }

    public ADModel getAd_street() {
        return ad_street;
    }

    public void setAd_street(ADModel ad_street) {
        this.ad_street = ad_street;
    }
}
