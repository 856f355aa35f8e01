/*
 * Shared order fields. order_id is an int, unlike most ids here, so it can go straight into an int
 * intent extra such as ORDER_ID.
 */
package cn.melvoto.zlshop.bean;

/**
 * 订单info基类: 订单号, 金额, 支付方式
 */
public class OrderinfoBase {
    private int order_id;
    private String order_amount;
    private String pay_code;// weixin 或 alipay

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public String getPay_code() {
        return pay_code;
    }
}
