/*
 * One attribute filter group: a display name and the AttrBean values under it. The list is
 * returned by reference, not copied, so changes a caller makes show up here.
 */
package cn.melvoto.zlshop.bean.filter;

import java.util.ArrayList;

/**
 * 属性筛选项
 */
public class FilterExt {
    private String filter_attr_name;
    private ArrayList<AttrBean> attr_list;

    public String getFilter_attr_name() {
        return filter_attr_name;
    }

    public ArrayList<AttrBean> getAttr_list() {
        return attr_list;
    }
}
