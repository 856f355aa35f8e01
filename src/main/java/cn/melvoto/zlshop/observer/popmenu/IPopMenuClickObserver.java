/*
 * Callbacks for the four popup-menu actions: collect, cancel collect, enter shop and share.
 */
package cn.melvoto.zlshop.observer.popmenu;

public interface IPopMenuClickObserver {

    void createCollectOnClickListener();

    void cancelCollectOnClickListener();

    void enterShopOnClickListener();

    void shareOnClickListener();
}
