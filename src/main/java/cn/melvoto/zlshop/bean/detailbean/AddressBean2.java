/*
 * Read-only detail of one address, held in GetAddressResult. Province, city and district each come
 * twice: as a code field and as a matching *_name field with the display text. Unlike AddressBean
 * it is not Serializable.
 */
package cn.melvoto.zlshop.bean.detailbean;

/**
 * 地址详情 (/address/info)
 */
public class AddressBean2 {
    private String id;
    private String consignee;
    private String tel;
    private String province;
    private String city;
    private String district;
    /**
     * Display text paired with the province code above.
     */
    private String province_name;
    private String city_name;
    private String district_name;
    private String address;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getTel() {
        return tel;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }
}
