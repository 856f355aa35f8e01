package cn.melvoto.zlshop.model.main.data;

/**
 * 首页轮播图
 */
public class ADImageModel {
}
