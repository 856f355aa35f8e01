/*
 * A top-level category with its name and children. children is declared as ArrayList, which is
 * Serializable, so the whole tree can be put into a Bundle.
 */
package cn.melvoto.zlshop.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一级分类 (/category 的 data 元素), 放进 Bundle 传给 FragmentClassifyDetail
 */
public class ClassifyBean implements Serializable {
    private String name;
    private ArrayList<ClassifyDetailBean> children;

    public String getName() {
        return name;
    }

    public ArrayList<ClassifyDetailBean> getChildren() {
        return children;
    }
}
