/*
 * Stores the ad position as an int that stays 0 until set.
 */
package cn.melvoto.zlshop.model.net.main;

/**
 * 广告列表请求: type 为广告位
 */
public class OtherADList {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
