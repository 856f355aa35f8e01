/*
 * Holds the serialized exchange-list request as one write-only string.
 */
package cn.melvoto.zlshop.model.net.integralcity;

/**
 * 积分商城商品列表请求: 以表单字段 json 提交
 */
public class CartExchangeListRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
