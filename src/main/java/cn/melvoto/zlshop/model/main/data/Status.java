/*
 * Outcome of a call. isAvailable is true only when succeed is exactly 1, so 0 or any other value
 * counts as failure; error_code and error_desc carry the details.
 */
package cn.melvoto.zlshop.model.main.data;

import java.io.Serializable;

/**
 * 接口返回的状态: succeed 为 1 表示成功
 */
public class Status implements Serializable {
    private int succeed;
    private int error_code;
    private String error_desc;

    public boolean isAvailable() {
        return succeed == 1;
    }

    public int getError_code() {
        return error_code;
    }

    public String getError_desc() {
        return error_desc;
    }
}
