/*
 * Carries profile edits for the session's user: nickname, sex code and birthday, all as strings.
 * It is Serializable, and so is its Session, which lets the whole request be passed between
 * components as one object.
 */
package cn.melvoto.zlshop.bean.request;

import cn.melvoto.zlshop.model.login.data.Session;

import java.io.Serializable;

/**
 * 修改用户资料请求: 由 ManagerActivity 填好后以 CHANGE_MESSAGE 传回 MyFragment, 再提交到 /user/other/edit_profile
 */
public class UserEditRequest implements Serializable {
    private Session session;
    private String nick_name;
    private String sex;// 0 保密, 1 男, 2 女
    private String birthday;// yyyy-MM-dd

    public void setSession(Session session) {
        this.session = session;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
