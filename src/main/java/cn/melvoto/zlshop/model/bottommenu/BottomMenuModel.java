/*
 * Holds the state of one bottom-menu entry: an int for its selected look, an int for its
 * unselected look, the MudelEnum it stands for and whether it is currently selected.
 */
package cn.melvoto.zlshop.model.bottommenu;

import cn.melvoto.zlshop.enums.MudelEnum;

public class BottomMenuModel {
    private boolean mSelected;
    private int mUnSelectUrl;
    private int mSelectedUrl;
    private MudelEnum mMudelEnum;

    public BottomMenuModel() {
    }

    /**
     * Takes the selected value before the unselected one, the reverse of the field order, so
     * swapping the first two arguments swaps the two looks with no error.
     */
    public BottomMenuModel(int selectedUrl, int unSelectUrl, MudelEnum mudelEnum, boolean selected) {
        mUnSelectUrl = unSelectUrl;
        mSelectedUrl = selectedUrl;
        mSelected = selected;
        mMudelEnum = mudelEnum;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public int getUnSelectUrl() {
        return mUnSelectUrl;
    }

    public void setUnSelectUrl(int unSelectUrl) {
        mUnSelectUrl = unSelectUrl;
    }

    public int getSelectedUrl() {
        return mSelectedUrl;
    }

    public void setSelectedUrl(int selectedUrl) {
        mSelectedUrl = selectedUrl;
    }

    public MudelEnum getMudelEnum() {
        return mMudelEnum;
    }

    public void setMudelEnum(MudelEnum mudelEnum) {
        mMudelEnum = mudelEnum;
    }
}
