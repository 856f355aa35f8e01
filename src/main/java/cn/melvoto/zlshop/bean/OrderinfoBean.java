package cn.melvoto.zlshop.bean;

/**
 * 提交订单 (/flow/done) 返回的订单info
 */
public class OrderinfoBean extends OrderinfoBase {
}
