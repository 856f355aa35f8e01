/*
 * Settlement reply: the inherited status plus one AccountBean in data.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.AccountBean;

/**
 * 结算数据 (/flow/checkOrder)
 */
public class AccountResult extends Result {
    private AccountBean data;

    public AccountBean getData() {
        return data;
    }
}
