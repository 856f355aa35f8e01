/*
 * Order list reply: the inherited status plus OrderBean entries in data.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.OrderBean;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderResult extends Result {
    private ArrayList<OrderBean> data;

    public ArrayList<OrderBean> getData() {
        return data;
    }
}
