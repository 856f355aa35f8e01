/*
 * Contract for adding and removing popup-menu observers and for sending each of the four actions
 * to them.
 */
package cn.melvoto.zlshop.observer.popmenu;

public interface IPopMenuClickSubject {
    void registPopMenuClickObserver(IPopMenuClickObserver observer);

    void unregistPopMenuClickObserver(IPopMenuClickObserver observer);

    void notifyCreateCollectOnClickListener();

    void notifyCancelCollectOnClickListener();

    void notifyEnterShopOnClickListener();

    void notifyShareOnClickListener();
}
