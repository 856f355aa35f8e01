/*
 * Declares five constants, whose ordinal() values run 0 through 4 in order.
 */
package cn.melvoto.zlshop.enums;

public enum MainMudelEnum {
    COLLECT,// 收藏夹
    INTEGRAL_CITY, // 积分城
    NEAR_SHOP, // 附近的店铺
    ORDER_SEARCH, // 订单查询
    SHOP_CENTER, // 商家中心
}
