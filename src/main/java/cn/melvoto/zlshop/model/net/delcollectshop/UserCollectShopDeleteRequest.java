/*
 * Holds the serialized shop-removal request as one write-only string.
 */
package cn.melvoto.zlshop.model.net.delcollectshop;

/**
 * 取消收藏店铺请求: 以表单字段 json 提交
 */
public class UserCollectShopDeleteRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
