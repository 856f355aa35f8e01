/*
 * Reply with the inherited status and one address detail, an AddressBean2, in data.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.detailbean.AddressBean2;

/**
 * 地址详情
 */
public class GetAddressResult extends Result {
    private AddressBean2 data;

    public AddressBean2 getData() {
        return data;
    }
}
