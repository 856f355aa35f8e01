/*
 * Region reply: the inherited status plus one RegionDataBean in data, not a list.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.RegionDataBean;

/**
 * 地区列表
 */
public class RegionResult extends Result {
    private RegionDataBean data;

    public RegionDataBean getData() {
        return data;
    }
}
