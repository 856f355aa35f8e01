/*
 * Image pair shared by goods detail, cart lines and favorites; both addresses are read-only
 * strings.
 */
package cn.melvoto.zlshop.model.goodsdetail;

/**
 * 图片: 缩略图和原图地址
 */
public class Img {
    private String thumb;
    private String url;

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
