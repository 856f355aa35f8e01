/*
 * Contract for adding, removing and notifying bottom-menu click observers, passing the clicked
 * MudelEnum to each.
 */
package cn.melvoto.zlshop.observer.bottommenu;

import cn.melvoto.zlshop.enums.MudelEnum;

public interface IBottomMenuClickSubject {
    void registBottomMenuClickObserver(IBottomMenuClickObserver observer);

    void unregistBottomMenuClickObserver(IBottomMenuClickObserver observer);

    void notifyChildBottomMenuClicked(MudelEnum mudelEnum);
}
