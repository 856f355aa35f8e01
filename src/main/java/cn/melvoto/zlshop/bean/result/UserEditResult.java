/*
 * Reply to a profile edit: the inherited status plus a User in data.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.User;

/**
 * 修改用户资料的返回
 */
public class UserEditResult extends Result {
    private User data;

    public User getData() {
        return data;
    }
}
