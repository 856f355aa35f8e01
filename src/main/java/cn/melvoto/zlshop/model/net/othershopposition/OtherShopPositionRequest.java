/*
 * Holds the serialized nearby-shop request as one write-only string.
 */
package cn.melvoto.zlshop.model.net.othershopposition;

/**
 * 附近店铺请求: 以表单字段 json 提交
 */
public class OtherShopPositionRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
