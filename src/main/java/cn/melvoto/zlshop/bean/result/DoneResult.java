/*
 * Plain holder that pairs a Status with an OrderinfoBean payload through getters and setters.
 * Either field stays null until its setter is called, and toString prints both fields.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.OrderinfoBean;
import cn.melvoto.zlshop.model.main.data.Status;

public class DoneResult {
    private Status status;
    private OrderinfoBean data;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public OrderinfoBean getData() {
        return data;
    }

    public void setData(OrderinfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DoneResult [status=" + status + ", data=" + data + "]";
    }
}
