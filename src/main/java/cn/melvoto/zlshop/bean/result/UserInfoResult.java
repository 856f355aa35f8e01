/*
 * User info reply: the inherited status plus one User in data; same shape as UserEditResult.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.User;

/**
 * 用户信息
 */
public class UserInfoResult extends Result {
    private User data;

    public User getData() {
        return data;
    }
}
