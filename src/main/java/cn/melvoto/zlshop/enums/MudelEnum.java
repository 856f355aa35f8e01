/*
 * Declares five section constants, whose ordinal() values follow declaration order.
 */
package cn.melvoto.zlshop.enums;

/**
 * 枚举
 */
public enum MudelEnum

{
    MAIN, // 主页
    CATEGORY, // 分类
    FIND, // 发现
    SHOP, // 购物车
    MY, // 我的
}
