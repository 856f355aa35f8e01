/*
 * A payment method's id and display name as strings, Serializable for passing between screens.
 */
package cn.melvoto.zlshop.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PaymentBean implements Serializable {
    private String pay_id;
    private String pay_name;

    public String getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }
}
