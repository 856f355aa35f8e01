/*
 * Declares an empty GoodsList type with no fields or methods.
 */
package cn.melvoto.zlshop.model.cart;

public class GoodsList {
}
