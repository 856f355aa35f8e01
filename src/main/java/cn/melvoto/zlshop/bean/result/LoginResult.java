/*
 * Login reply. It does not extend Result but repeats its status field, and it nests the session
 * and the user in LoginData. Its Session is the type the request classes take through setSession.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.User;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.model.main.data.Status;

/**
 * 登录返回结果: data 中有 session 和 user
 */
public class LoginResult {
    private Status status;
    private LoginData data;

    public Status getStatus() {
        return status;
    }

    public LoginData getData() {
        return data;
    }

    /**
     * Payload of the login reply: the Session and the User.
     */
    public static class LoginData {
        private Session session;
        private User user;

        public Session getSession() {
            return session;
        }

        public User getUser() {
            return user;
        }
    }
}
