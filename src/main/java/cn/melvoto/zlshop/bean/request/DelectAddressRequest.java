/*
 * Carries the session and one address id; its fields match GetAddressRequest exactly, so the two
 * differ only in where they are used.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 删除地址或设为默认地址的请求
 */
public class DelectAddressRequest {
    private Session session;
    private String address_id;

    public void setSession(Session session) {
        this.session = session;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }
}
