package cn.melvoto.zlshop.view.bottommenu;

import android.content.Context;

import cn.melvoto.zlshop.model.bottommenu.BottomMenuModel;
import cn.melvoto.zlshop.observer.bottommenu.BottomMenuClickSubject;
import cn.melvoto.zlshop.observer.bottommenu.IBottomMenuClickObserver;

import java.util.List;

public final class BottomMenuManager {

	private static final String TAG = "BottomMenuManager";
	private static BottomMenuView sMenuView = null;
	private static BottomMenuManager sInstance = null;
	private static Context sContext = null;
	
	private BottomMenuManager() {
	}
	
	public static BottomMenuManager getInstance() {
		if (null == sInstance) {
			sInstance = new BottomMenuManager();
		}
		return sInstance;
	}
	
	public void setOwnContext(Context context) {
		sContext = context;
	}
	
	/**
	 * 注册一个底部导航按钮点击的方法
	 * @param obs
	 */
	public void registBottomMenuClickObserver(IBottomMenuClickObserver obs) {
		BottomMenuClickSubject.getInstance().registBottomMenuClickObserver(obs);
	}
	
	/**
	 * 注销一个底部导航按钮点击的方法
	 * @param obs
	 */
	public void unregistBottomMenuClickObserver(IBottomMenuClickObserver obs) {
		BottomMenuClickSubject.getInstance().unregistBottomMenuClickObserver(obs);
	}
	
	/**
	 * Keeps the view of the latest setData call, so a recreated activity's menu is the one updated.
	 */
	private void initMenuView(BottomMenuView bottomMenuView) {
		sMenuView = bottomMenuView;
	}
	
	/**
	 * Stores the models but does not rebuild the children, so call updateView to show them. A null
	 * view leaves sMenuView null and throws here.
	 */
	public void setData(List<BottomMenuModel> models, BottomMenuView bottomMenuView) {
		initMenuView(bottomMenuView);
		sMenuView.setModels(models);
	}

	/**
	 * Does nothing until setData has stored a view.
	 */
	public void updateView() {
		if (sMenuView != null) {
			sMenuView.addChildView();
		}
	}
}
