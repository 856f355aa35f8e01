package cn.melvoto.zlshop.model.main.data;

/**
 * 首页促销商品
 */
public class PromoteGoods {
}
