/*
 * Declares an empty Properties type, separate from java.util.Properties, with no members.
 */
package cn.melvoto.zlshop.model.goodsdetail;

public class Properties {
}
