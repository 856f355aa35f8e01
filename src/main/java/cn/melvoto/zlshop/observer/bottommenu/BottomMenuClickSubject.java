/*
 * Keeps one shared subject that tells every registered observer which bottom-menu MudelEnum was
 * clicked. getInstance creates it on the first call and returns that same object afterwards.
 */
package cn.melvoto.zlshop.observer.bottommenu;

import cn.melvoto.zlshop.enums.MudelEnum;
import cn.melvoto.zlshop.observer.BaseSubject;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuClickSubject extends BaseSubject<IBottomMenuClickObserver> implements IBottomMenuClickSubject {

    private static BottomMenuClickSubject instance;

    private BottomMenuClickSubject() {
    }

    public static BottomMenuClickSubject getInstance() {
        if (instance == null) {
            instance = new BottomMenuClickSubject();
        }
        return instance;
    }

    @Override
    public void registBottomMenuClickObserver(IBottomMenuClickObserver observer) {
        // initSubject runs before every registration, the first one included, so keep it ahead of
        // registObserver.
        initSubject();
        registObserver(observer);
    }

    @Override
    public void unregistBottomMenuClickObserver(IBottomMenuClickObserver observer) {
        unregistObserver(observer);
    }

    @Override
    public void notifyChildBottomMenuClicked(MudelEnum mudelEnum) {
        // Loops over a copy of the observer list, so an observer that unregisters itself or
        // registers another inside its callback does not change the list being walked.
        List<IBottomMenuClickObserver> observers = new ArrayList<>(getObservers());
        for (IBottomMenuClickObserver iActivityObserver : observers) {
            iActivityObserver.bottomMenuChildClicked(mudelEnum);
        }
    }
}
