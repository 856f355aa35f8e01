/*
 * Edits an existing address: address_id picks which one, address holds the new values, and session
 * identifies the user. It reuses AddAddressBean, so adding and editing send address values in the
 * same shape.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.bean.detailbean.AddAddressBean;
import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 修改地址请求
 */
public class UpdateAddressRequest {
    private Session session;
    private AddAddressBean address;
    private String address_id;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setAddress(AddAddressBean address) {
        this.address = address;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
