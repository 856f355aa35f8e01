/*
 * Gathers every field of a new comment as a String, including rank and the captcha switch, so
 * callers convert values to text before setting them. Every field starts null and is only written
 * here; nothing is validated or combined.
 */
package cn.melvoto.zlshop.model.net.commentspost;

/**
 * 发表评论请求
 */
public class CommentsPost {
    private String goods_id;
    private String type;
    private String content;
    private String email;
    private String rank;
    private String enabled_captcha;
    private String captcha;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setEnabled_captcha(String enabled_captcha) {
        this.enabled_captcha = enabled_captcha;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }
}
