/*
 * Carries the phone number an SMS code is requested for; set-only, with no getter.
 */
package cn.melvoto.zlshop.bean;

/**
 * 获取短信验证码的手机号
 */
public class ValidBean {
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
