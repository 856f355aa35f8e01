/*
 * One browsing-history row: which goods was viewed, its name, brief and image for display, which
 * user viewed it, and when. Every field is a string, including date_time, so ordering rows by time
 * depends on the text format that is stored. date_time has a setter but no getter, so it can be
 * written but not read back through this class.
 */
package cn.melvoto.zlshop.dao;

/**
 * 浏览记录 (scan_history 表的一行)
 */
public class ScanHistoryModel {
    private String goods_id;
    private String goods_name;
    private String goods_brief;
    private String goods_img;
    private String user_id;
    private String date_time;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
