/*
 * Runs one background load at a time and reports it through IPageLoadCallback. loadData marks the
 * presenter busy, then builds a task: it passes the pre-load callback to runInUI, calls the
 * subclass's getData(url, cmd), and passes a second Runnable to runInUI that stores the result and
 * fires the post-load callback. mIsLoading, mIsStop, tempData and result are shared between the
 * worker and those Runnables. stopTask ends the presenter for good, while cancelLoadTask only
 * forwards to the current TerminableThreadPool.
 */
package cn.melvoto.zlshop.presenter.post;

import cn.melvoto.zlshop.thread.TerminableThreadPool;
import cn.melvoto.zlshop.utils.LogUtil;

public abstract class PostPresenter<T> extends BasePresenter{

    /**
     * Holds the last successful load and is what getData() returns. A failed load leaves it
     * unchanged.
     */
    private T result;

    /**
     * Written by the worker and read by the second runInUI Runnable, so the result can move from
     * the worker to the post-load step.
     */
    private T tempData;

    private boolean mIsLoading = false;

    /**
     * Set only by stopTask and never cleared here. Once it is true, every later loadData returns
     * at once.
     */
    private boolean mIsStop = false;

    private IPageLoadCallback<T> mPageLoadCallback;

    /**
     * A new pool is made for each load, so cancel and isCancel only reach the most recent one.
     */
    private TerminableThreadPool mTerminableThreadPool;

    public PostPresenter(IPageLoadCallback<T> pageLoadCallback) {
        mPageLoadCallback = pageLoadCallback;
        init();
    }

    public interface IPageLoadCallback<T> {

        public void onPreLoadData(final String url, final String cmd);

        public void onPostLoadData(Exception e, final String url, final String cmd, final T data);
    }

    private void init() {

        mIsLoading = false;
    }

    public T getData() {
        return result;
    }

    public void loadData(final String url, final String cmd) {
        // A call made while a load is running is dropped, not queued, and so is any call made
        // after stopTask.
        if (mIsLoading == true||mIsStop==true) {
            return;
        }
        mIsLoading = true;
        Runnable task = new Runnable() {
            boolean isSuccess = false;
            Exception exception = null;

            public void run() {
                runInUI(new Runnable() {
                    public void run() {
                        performPreLoadData(url, cmd);
                    }
                });
                // Cleared so that a failed load cannot hand the previous load's value to result.
                tempData = null;

                T loadData = null;
                try {
                    // An exception is kept for the callback and leaves loadData null.
                    loadData = getData(url, cmd);

                } catch (Exception ex) {
                    exception = ex;
                }

                // A null return counts as failure even without an exception. Then isSuccess stays
                // false and result is left as it was.
                if (loadData != null) {
                    LogUtil.d("loadData : " + loadData);
                    isSuccess = true;

                    tempData = loadData;
                }

                runInUI(new Runnable() {
                    public void run() {
                        // 正在请求服务器的过程中，有可能会被取消
                        if (mIsLoading == true && mIsStop == false) {
                            // If a load fails, result keeps the earlier value. For example, a
                            // first load returns "A" and a second one throws e; onPostLoadData
                            // then gets (e, url, cmd, "A").
                            if (isSuccess) {
                                result = tempData;
                            }
                            LogUtil.d("mDatas size: " + result);

                            if (mIsStop == false) {
                                performPostLoadData(exception,
                                    url, cmd, result);
                            }
                            // Cleared only inside this branch. If stopTask ran during the load,
                            // the flag stays true, but mIsStop already blocks new loads.
                            mIsLoading = false;
                        }
                    }
                });
            }
        };
        mTerminableThreadPool = new TerminableThreadPool(task);
        mTerminableThreadPool.start();
    }

    public abstract T getData(String url, String cmd) throws Exception;

    /**
     * Unlike cancelLoadTask, this is permanent: the presenter will not load again.
     */
    public void stopTask() {
        mIsStop = true;
        cancelLoadTask();
    }

    public void cancelLoadTask() {

        if (mTerminableThreadPool != null) {
            mTerminableThreadPool.cancel();
        }
    }

    public boolean isCancel() {

        // Reports false before the first loadData, because no pool exists yet.
        return mTerminableThreadPool == null ? false : mTerminableThreadPool
            .isCancel();
    }

    public void performPreLoadData(String url, String cmd) {
        // A null callback is allowed; both perform methods then do nothing.
        if (mPageLoadCallback == null) {
            return;
        }
        mPageLoadCallback.onPreLoadData(url, cmd);
    }

    public void performPostLoadData(Exception e, String url, String cmd, T result) {
        if (mPageLoadCallback == null) {
            return;
        }
        mPageLoadCallback.onPostLoadData(e, url, cmd, result);
    }

}
