/*
 * Asks for the detail of one address by id under the given session; set-only.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 地址详情请求
 */
public class GetAddressRequest {
    private Session session;
    private String address_id;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
