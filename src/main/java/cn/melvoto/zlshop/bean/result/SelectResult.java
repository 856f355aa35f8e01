/*
 * Goods list reply: the inherited status, one GoodsBean in data, and a nested Paginated telling
 * whether another page follows, so a caller can keep loading until more is no longer above 0.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.GoodsBean;

/**
 * 商品列表 (/goods/goods_list)
 */
public class SelectResult extends Result {
    private GoodsBean data;
    private Paginated paginated;

    public GoodsBean getData() {
        return data;
    }

    public Paginated getPaginated() {
        return paginated;
    }

    /**
     * 分页信息: more 大于 0 表示还有下一页
     */
    public static class Paginated {
        private int more;

        public int getMore() {
            return more;
        }
    }
}
