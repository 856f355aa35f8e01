/*
 * Gives presenters runInUI, which queues a Runnable on the application's handler instead of
 * running it inline.
 */
package cn.melvoto.zlshop.presenter.post;

import cn.melvoto.zlshop.BaseApplication;

/**
 * Presenter 基类
 */
public abstract class BasePresenter {

    /**
     * 在主线程中执行
     */
    protected void runInUI(Runnable runnable) {
        BaseApplication.getHandler().post(runnable);
    }
}
