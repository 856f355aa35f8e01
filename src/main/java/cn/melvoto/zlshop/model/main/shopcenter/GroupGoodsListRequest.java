/*
 * Holds the serialized group-buy request text; set-only.
 */
package cn.melvoto.zlshop.model.main.shopcenter;

/**
 * 团购商品列表请求: 以表单字段 json 提交
 */
public class GroupGoodsListRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
