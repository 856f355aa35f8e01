/*
 * Declares an empty DaoFactory type with no fields or methods.
 */
package cn.melvoto.zlshop.model.dao;

public class DaoFactory {
}
