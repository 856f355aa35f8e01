/*
 * Keeps one shared subject that passes each popup-menu action to every registered
 * IPopMenuClickObserver. getInstance creates it on the first call and returns the same object
 * afterwards. Each of the four notify methods maps one action to the observer callback of the same
 * meaning and calls it once per observer.
 */
package cn.melvoto.zlshop.observer.popmenu;

import cn.melvoto.zlshop.observer.BaseSubject;

import java.util.ArrayList;
import java.util.List;

public class PopMenuClickSubject extends BaseSubject<IPopMenuClickObserver> implements IPopMenuClickSubject {

    private static PopMenuClickSubject instance;

    private PopMenuClickSubject() {
    }

    public static PopMenuClickSubject getInstance() {
        if (instance == null) {
            instance = new PopMenuClickSubject();
        }
        return instance;
    }

    @Override
    public void registPopMenuClickObserver(IPopMenuClickObserver observer) {
        // initSubject is called before every registration, the first one included, so keep it
        // ahead of registObserver.
        initSubject();
        registObserver(observer);
    }

    @Override
    public void unregistPopMenuClickObserver(IPopMenuClickObserver observer) {
        unregistObserver(observer);
    }

    @Override
    public void notifyCreateCollectOnClickListener() {
        // Copies the observer list before looping, so callbacks that unregister or register
        // observers do not change the iteration. The other three notify methods do the same.
        List<IPopMenuClickObserver> observers = new ArrayList<>(getObservers());
        for (IPopMenuClickObserver iActivityObserver : observers) {
            iActivityObserver.createCollectOnClickListener();
        }
    }

    @Override
    public void notifyCancelCollectOnClickListener() {
        List<IPopMenuClickObserver> observers = new ArrayList<>(getObservers());
        for (IPopMenuClickObserver iActivityObserver : observers) {
            iActivityObserver.cancelCollectOnClickListener();
        }
    }

    @Override
    public void notifyEnterShopOnClickListener() {
        List<IPopMenuClickObserver> observers = new ArrayList<>(getObservers());
        for (IPopMenuClickObserver iActivityObserver : observers) {
            iActivityObserver.enterShopOnClickListener();
        }
    }

    @Override
    public void notifyShareOnClickListener() {
        List<IPopMenuClickObserver> observers = new ArrayList<>(getObservers());
        for (IPopMenuClickObserver iActivityObserver : observers) {
            iActivityObserver.shareOnClickListener();
        }
    }
}
