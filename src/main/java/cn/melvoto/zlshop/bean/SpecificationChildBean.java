/*
 * One option of a goods specification, with id, label and added price as strings plus a selected
 * flag. Unlike most beans here it is fully mutable, so a picker can toggle selected as the user
 * chooses options.
 */
package cn.melvoto.zlshop.bean;

/**
 * 商品规格的一个可选值
 */
public class SpecificationChildBean {
    private String id;
    private String label;
    private String price;// 加价
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
