/*
 * Holds the serialized goods-collect request as one write-only string.
 */
package cn.melvoto.zlshop.model.net.createcollect;

/**
 * 收藏商品请求: 以表单字段 json 提交
 */
public class UserCollectGoodsCreateRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
