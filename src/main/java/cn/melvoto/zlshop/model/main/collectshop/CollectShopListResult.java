/*
 * Favorited shop list in data; there is no status field, unlike Result.
 */
package cn.melvoto.zlshop.model.main.collectshop;

import java.util.List;

/**
 * 收藏店铺列表
 */
public class CollectShopListResult {
    private List<CollectShopModel> data;

    public List<CollectShopModel> getData() {
        return data;
    }
}
