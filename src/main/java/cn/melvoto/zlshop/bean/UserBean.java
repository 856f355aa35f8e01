/*
 * Holds the login form's name and password; there are no getters, so nothing in these files reads
 * the values back.
 */
package cn.melvoto.zlshop.bean;

/**
 * 登录的用户名和密码, 其字段即登录表单的字段
 */
public class UserBean {
    private String name;
    private String password;

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
