/*
 * Reply holding the list of ads in data, alongside the status it inherits from Result.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.model.main.adlist.ADModel;

import java.util.ArrayList;

/**
 * 广告列表 (/other/ad_list)
 */
public class ADListResult extends Result {
    private ArrayList<ADModel> data;

    public ArrayList<ADModel> getData() {
        return data;
    }
}
