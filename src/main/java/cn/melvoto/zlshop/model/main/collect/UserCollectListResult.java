/*
 * Favorited goods list in data; there is no status field, unlike Result.
 */
package cn.melvoto.zlshop.model.main.collect;

import java.util.List;

/**
 * 收藏商品列表
 */
public class UserCollectListResult {
    private List<GoodsCollectModel> data;

    public List<GoodsCollectModel> getData() {
        return data;
    }
}
