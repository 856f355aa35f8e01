/*
 * Changes the quantity of one cart line: rec_id picks the line, and new_number is the quantity as
 * text, for example "3".
 */
package cn.melvoto.zlshop.model.net.cartupdate;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 修改购物车商品数量请求
 */
public class Cartupdate {
    private Session session;
    private String rec_id;
    private String new_number;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public void setNew_number(String new_number) {
        this.new_number = new_number;
    }
}
