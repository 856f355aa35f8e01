/*
 * Nearby shop list in data, with no status field.
 */
package cn.melvoto.zlshop.model.main.nearshop;

import java.util.List;

/**
 * 附近的店铺列表
 */
public class NearShopModels {
    private List<NearShopModel> data;

    public List<NearShopModel> getData() {
        return data;
    }
}
