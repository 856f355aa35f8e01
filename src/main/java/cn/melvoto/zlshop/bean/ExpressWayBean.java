/*
 * One delivery option with id, display name and fee, all strings. It is Serializable so option
 * lists can pass between screens.
 */
package cn.melvoto.zlshop.bean;

import java.io.Serializable;

/**
 * 配送方式
 */
public class ExpressWayBean implements Serializable {
    private String shipping_id;
    private String shipping_name;
    private String shipping_fee;

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }
}
