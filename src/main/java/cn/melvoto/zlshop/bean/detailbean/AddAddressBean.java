/*
 * Holds an address the user is adding or editing, and is the address field of both
 * AddAddressRequest and UpdateAddressRequest. It is Serializable, so an instance can be passed
 * between components as a whole. Country, province, city and district have setters but no getters,
 * so only consignee, tel and address can be read back through this class.
 */
package cn.melvoto.zlshop.bean.detailbean;

import java.io.Serializable;

/**
 * 新增/修改的收货地址
 */
public class AddAddressBean implements Serializable {
    private String consignee;
    private String tel;
    private String country;
    private String province;
    private String city;
    private String district;
    private String address;

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }
}
