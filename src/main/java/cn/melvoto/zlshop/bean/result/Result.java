/*
 * Base reply holding only a Status; most result classes here extend it and add a data field.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.model.main.data.Status;

/**
 * 只带状态的返回结果
 */
public class Result {
    private Status status;

    public Status getStatus() {
        return status;
    }
}
