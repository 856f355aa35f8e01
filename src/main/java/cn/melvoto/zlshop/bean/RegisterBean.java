/*
 * Write-only registration data. Name, email, password, code and mobile number are set and then
 * serialized as a request body, and nothing is read back.
 */
package cn.melvoto.zlshop.bean;

/**
 * 注册信息
 */
public class RegisterBean {
    private String name;
    private String email;
    private String password;
    private String code;
    private String mobile_phone;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }
}
