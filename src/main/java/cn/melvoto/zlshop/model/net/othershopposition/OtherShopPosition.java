/*
 * Keeps both coordinates as Strings, so callers format the numbers before setting them; neither is
 * checked.
 */
package cn.melvoto.zlshop.model.net.othershopposition;

/**
 * 附近店铺请求: 当前位置
 */
public class OtherShopPosition {
    private String pos_x;
    private String pos_y;

    public void setPos_x(String pos_x) {
        this.pos_x = pos_x;
    }

    public void setPos_y(String pos_y) {
        this.pos_y = pos_y;
    }
}
