/*
 * Address list reply: the inherited status plus the user's addresses as AddressBean entries in
 * data.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.detailbean.AddressBean;

import java.util.ArrayList;

/**
 * 地址列表
 */
public class AddressListResult extends Result {
    private ArrayList<AddressBean> data;

    public ArrayList<AddressBean> getData() {
        return data;
    }
}
