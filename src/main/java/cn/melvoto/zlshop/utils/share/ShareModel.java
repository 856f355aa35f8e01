/*
 * Plain holder for the four strings a share needs; every field starts null, and
 * ShareUtils.initShareParams copies each one unchanged into ShareSDK parameters.
 */
package cn.melvoto.zlshop.utils.share;

/**
 * 分享内容：链接、标题、描述和封面图片地址
 */
public class ShareModel {

    private String url;
    private String title;
    private String text;
    private String imageUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
