/*
 * Request body that carries only the session, for calls that need no other parameters.
 */
package cn.melvoto.zlshop.bean;

import cn.melvoto.zlshop.model.login.data.Session;

/**
 * 只带会话的请求
 */
public class SessionBean {
    private Session session;

    public void setSession(Session session) {
        this.session = session;
    }
}
