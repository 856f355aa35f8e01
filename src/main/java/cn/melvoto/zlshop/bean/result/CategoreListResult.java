/*
 * Category reply: the inherited status plus a list of ClassifyBean entries in data.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.ClassifyBean;

import java.util.ArrayList;

/**
 * 分类列表 (/category)
 */
public class CategoreListResult extends Result {
    private ArrayList<ClassifyBean> data;

    public ArrayList<ClassifyBean> getData() {
        return data;
    }
}
