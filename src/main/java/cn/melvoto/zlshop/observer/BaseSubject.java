/*
 * Keeps a lazily created list of observers that subclasses register, remove and iterate; there is
 * no notify method here, so subclasses walk getObservers() themselves.
 */
package cn.melvoto.zlshop.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * 观察者主题的基类: 保存注册的观察者
 */
public class BaseSubject<T> {

    private List<T> mObservers;

    /**
     * 第一次调用时创建列表, 以后的调用不会清掉已注册的观察者
     */
    protected void initSubject() {
        if (mObservers == null) {
            mObservers = new ArrayList<T>();
        }
    }

    protected void registObserver(T observer) {
        initSubject();
        // contains uses equals, so an observer equal to one already registered is ignored.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    protected void unregistObserver(T observer) {
        if (mObservers != null) {
            mObservers.remove(observer);
        }
    }

    /**
     * Returns the internal list itself, so edits by the caller change the registrations.
     */
    protected List<T> getObservers() {
        initSubject();
        return mObservers;
    }
}
