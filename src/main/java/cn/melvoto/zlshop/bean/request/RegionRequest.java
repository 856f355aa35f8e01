/*
 * Asks for the child regions of the region whose id is parent_id.
 */
package cn.melvoto.zlshop.bean.request;

/**
 * 地区列表请求
 */
public class RegionRequest {
    private String parent_id;

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
