/*
 * Registration reply with only a status; it matches Result but does not extend it.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.model.main.data.Status;

/**
 * 注册返回结果
 */
public class RegisterResult {
    private Status status;

    public Status getStatus() {
        return status;
    }
}
