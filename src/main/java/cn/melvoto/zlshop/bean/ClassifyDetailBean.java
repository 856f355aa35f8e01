/*
 * A child category's id and display name, Serializable so it can sit inside ClassifyBean's
 * children.
 */
package cn.melvoto.zlshop.bean;

import java.io.Serializable;

/**
 * 二级分类
 */
public class ClassifyDetailBean implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
