/*
 * Reply with the inherited status and a list of BonusBean entries in data.
 */
package cn.melvoto.zlshop.bean.result;

import cn.melvoto.zlshop.bean.BonusBean;

import java.util.ArrayList;

/**
 * 红包列表
 */
public class BonusListResult extends Result {
    private ArrayList<BonusBean> data;

    public ArrayList<BonusBean> getData() {
        return data;
    }
}
