/*
 * Pairs one order's goods lines with its summary info object; both are read-only.
 */
package cn.melvoto.zlshop.bean;

import java.util.ArrayList;

/**
 * 订单列表 (/order/list) 中的一个订单
 */
public class OrderBean {
    private ArrayList<OrderGoodBean> goods_list;
    private OrderinfoBase2 order_info;

    public ArrayList<OrderGoodBean> getGoods_list() {
        return goods_list;
    }

    public OrderinfoBase2 getOrder_info() {
        return order_info;
    }
}
