/*
 * Builds a horizontal bar of image tabs, one per model in mModels, each showing its selected or
 * unselected image. Clicking a tab marks the matching model selected and clears the others,
 * rebuilds every child so the images match, then notifies the shared click subject with that tab's
 * enum. Models given through setModels are not drawn until addChildView runs again; the
 * constructors draw the list that exists at that moment, which starts empty.
 */
package cn.melvoto.zlshop.view.bottommenu;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.model.bottommenu.BottomMenuModel;
import cn.melvoto.zlshop.observer.bottommenu.BottomMenuClickSubject;
import cn.melvoto.zlshop.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BottomMenuView extends LinearLayout {

	private List<BottomMenuModel> mModels = new ArrayList<BottomMenuModel>();
	private static final String TAG = "BottomMenuView";
	
	/**
	 * The enum tag comes from initChild; selection is changed before the rebuild so the new images
	 * reflect it, and observers hear of the click only after the bar is redrawn.
	 */
	private final OnClickListener mImvOncClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			MudelEnum tag = (MudelEnum) view.getTag();
			swichTab(tag);
			addChildView();
			BottomMenuClickSubject.getInstance().notifyChildBottomMenuClicked(tag);
		}
	};
	
	public BottomMenuView(Context context) {
		super(context);
		initView();
	}

	public BottomMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BottomMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public void initView() {
		initSelf();
		addChildView();
	}

	private void initSelf() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(HORIZONTAL);
	}

	public void addChildView() {
		// Clears the old tabs first so repeated calls replace them rather than append; an empty
		// model list leaves the bar empty.
		removeAllViews();
		LogUtil.d(TAG, "mModels.size():" + mModels.size());
		for (int i = 0; i < mModels.size(); i++) {
			LogUtil.d(TAG, "getSelectedUrl:" + mModels.get(i).getSelectedUrl());
			LogUtil.d(TAG, "getUnSelectUrl:" + mModels.get(i).getUnSelectUrl());
			addView(initChild(mModels.get(i)));
		}
	}

	private ImageView initChild(BottomMenuModel model) {
		ImageView imv = new ImageView(getContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		imv.setLayoutParams(params);
		if (model.isSelected()) {
			imv.setImageResource(model.getSelectedUrl());
		} else {
			imv.setImageResource(model.getUnSelectUrl());
		}
		//存放枚举值，点击时使用
		imv.setTag(model.getMudelEnum());
		imv.setOnClickListener(mImvOncClickListener);
		return imv;
	}

	public List<BottomMenuModel> getModels() {
		return mModels;
	}

	/**
	 * Keeps the caller's list reference itself, so later changes to that list show up at the next
	 * addChildView.
	 */
	public void setModels(List<BottomMenuModel> models) {
		mModels = models;
	}
	
	/**
	 * Calls equals on the clicked enum, so a null tag throws here; every model whose enum equals
	 * it becomes selected and all others are cleared.
	 */
	private void swichTab(MudelEnum mudelEnum) {
		for (int i = 0; i < mModels.size(); i++) {
			if (mudelEnum.equals(mModels.get(i).getMudelEnum())) {
				mModels.get(i).setSelected(true);
			} else {
				mModels.get(i).setSelected(false);
			}
		}
	}
}
