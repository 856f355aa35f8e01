/*
 * One option of a Specification: an id, a display label and the extra price, kept as text exactly
 * as received.
 */
package cn.melvoto.zlshop.model.goodsdetail;

/**
 * 规格的一个可选值
 */
public class Value {
    private String id;
    private String label;
    private String format_price;// 加价

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getFormat_price() {
        return format_price;
    }
}
