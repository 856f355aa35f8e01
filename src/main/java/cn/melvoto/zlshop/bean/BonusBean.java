/*
 * Read-only view of one bonus entry: serial number, minimum goods amount, face value, end date,
 * type name and status. All of them are kept as strings exactly as received.
 */
package cn.melvoto.zlshop.bean;

/**
 * 红包 (/user/bonus/list 的 data 元素)
 */
public class BonusBean {
    private String bonus_sn;
    private String min_goods_amount;
    private String type_money;
    private String use_enddate;
    private String type_name;
    private String status;

    public String getBonus_sn() {
        return bonus_sn;
    }

    public String getMin_goods_amount() {
        return min_goods_amount;
    }

    public String getType_money() {
        return type_money;
    }

    public String getUse_enddate() {
        return use_enddate;
    }

    public String getType_name() {
        return type_name;
    }

    public String getStatus() {
        return status;
    }
}
