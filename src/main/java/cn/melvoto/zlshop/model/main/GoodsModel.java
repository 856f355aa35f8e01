/*
 * Holds one product for the main listing: image URL, name, description, collected flag, regular
 * price and VIP price. The only constructor takes all six values, so there is no empty instance.
 * Each getter has a matching setter, and the one for the price is named setmPrice.
 */
package cn.melvoto.zlshop.model.main;

public class GoodsModel {

    /**
     * imvUrl : 商品的图片url
     * name : 商品名字
     * desribe : 商品描述
     * price : 商品价格
     */

    private String mImvUrl;
    private String mName;
    private String mDescribe;
    private boolean mIsCollect;
    /**
     * Both prices are float, so a value such as 0.1 is stored only approximately; format it for
     * display and avoid exact equality checks.
     */
    private float mPrice;
    private float mVipPrice;

    public GoodsModel(String imvUrl, String name, String describe, boolean isCollect, float price, float vipPrice) {
        mImvUrl = imvUrl;
        mName = name;
        mDescribe = describe;
        mIsCollect = isCollect;
        mPrice = price;
        mVipPrice = vipPrice;
    }

    public String getImvUrl() {
        return mImvUrl;
    }

    public void setImvUrl(String imvUrl) {
        mImvUrl = imvUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescribe() {
        return mDescribe;
    }

    public void setDescribe(String describe) {
        mDescribe = describe;
    }

    public boolean isCollect() {
        return mIsCollect;
    }

    public void setIsCollect(boolean isCollect) {
        mIsCollect = isCollect;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setmPrice(float price) {
        mPrice = price;
    }

    public float getVipPrice() {
        return mVipPrice;
    }

    public void setVipPrice(float vipPrice) {
        mVipPrice = vipPrice;
    }
}
