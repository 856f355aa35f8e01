/*
 * One entry of an address list, read-only, as held in AddressListResult; Serializable so an entry
 * can be handed on whole.
 */
package cn.melvoto.zlshop.bean.detailbean;

import java.io.Serializable;

/**
 * 地址列表中的一条地址
 */
public class AddressBean implements Serializable {
    private String id;
    private int default_address;// 1 为默认地址
    /**
     * One text for the whole address, unlike the split region fields of AddressBean2.
     */
    private String address_desc;

    public String getId() {
        return id;
    }

    public int getDefault_address() {
        return default_address;
    }

    public String getAddress_desc() {
        return address_desc;
    }
}
