package cn.melvoto.zlshop.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PaymentBean implements Serializable {
}
