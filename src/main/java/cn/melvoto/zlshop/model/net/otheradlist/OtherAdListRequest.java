/*
 * Holds the serialized ad-list request as one write-only string.
 */
package cn.melvoto.zlshop.model.net.otheradlist;

/**
 * 广告列表请求: 以表单字段 json 提交
 */
public class OtherAdListRequest {
    private String json;

    public void setJson(String json) {
        this.json = json;
    }
}
