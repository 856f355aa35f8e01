/*
 * Callback for code that reacts when a bottom-menu entry is clicked.
 */
package cn.melvoto.zlshop.observer.bottommenu;

import cn.melvoto.zlshop.enums.MudelEnum;

public interface IBottomMenuClickObserver {

    void bottomMenuChildClicked(MudelEnum mudelEnum);//当前tab切换
}
