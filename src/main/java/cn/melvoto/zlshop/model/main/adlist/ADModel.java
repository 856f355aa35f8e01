/*
 * One ad: id, name, image and a link target. Because ad_link may hold either a goods id or a web
 * address, a reader must tell the two apart before using it.
 */
package cn.melvoto.zlshop.model.main.adlist;

/**
 * 广告
 */
public class ADModel {
    private String ad_id;
    private String ad_name;
    private String ad_img;
    private String ad_link;// 商品id或网址

    public String getAd_id() {
        return ad_id;
    }

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_img() {
        return ad_img;
    }

    public String getAd_link() {
        return ad_link;
    }
}
