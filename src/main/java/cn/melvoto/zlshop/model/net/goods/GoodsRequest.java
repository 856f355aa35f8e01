/*
 * Holds the serialized goods-detail request as one write-only string.
 */
package cn.melvoto.zlshop.model.net.goods;

/**
 * 商品详情请求: 以表单字段 json 提交
 */
public class GoodsRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
