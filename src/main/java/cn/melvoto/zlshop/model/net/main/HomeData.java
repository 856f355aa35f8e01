package cn.melvoto.zlshop.model.net.main;

/**
 * 返回主页的数据
 */
public class HomeData {
}
