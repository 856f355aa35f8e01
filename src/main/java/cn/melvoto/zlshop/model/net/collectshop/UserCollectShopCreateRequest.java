/*
 * Holds the serialized shop-collect request as one string, write-only within this class.
 */
package cn.melvoto.zlshop.model.net.collectshop;

/**
 * 收藏店铺请求: 以表单字段 json 提交
 */
public class UserCollectShopCreateRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
