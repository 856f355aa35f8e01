/*
 * Login session holding sid and uid, read from LoginResult and set into each request that acts for
 * the user. It is Serializable so it can travel inside Serializable holders such as
 * UserEditRequest.
 */
package cn.melvoto.zlshop.model.login.data;

import java.io.Serializable;

/**
 * 登录会话: sid 和 uid
 */
public class Session implements Serializable {
    private String sid;
    private String uid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
