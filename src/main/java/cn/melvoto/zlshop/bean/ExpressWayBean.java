package cn.melvoto.zlshop.bean;

import java.io.Serializable;

/**
 * 配送方式
 */
public class ExpressWayBean implements Serializable {
}
