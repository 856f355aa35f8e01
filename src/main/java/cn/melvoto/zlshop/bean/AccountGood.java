package cn.melvoto.zlshop.bean;

import java.io.Serializable;

/**
 * 结算中的商品
 */
public class AccountGood implements Serializable {
}
