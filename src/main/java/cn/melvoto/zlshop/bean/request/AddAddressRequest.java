/*
 * Pairs the login session with a new address to add. Unlike UpdateAddressRequest it has no
 * address_id, because the address does not exist yet.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.bean.detailbean.AddAddressBean;
import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 新增地址请求
 */
public class AddAddressRequest {
    private Session session;
    private AddAddressBean address;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setAddress(AddAddressBean address) {
        this.address = address;
    }
}
