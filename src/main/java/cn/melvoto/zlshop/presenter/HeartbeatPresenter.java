/*
 * Subclass of PostPresenter with String results: PostPresenter calls its getData(url, cmd) on a
 * worker task and passes the outcome to the callback.
 */
package cn.melvoto.zlshop.presenter;

import cn.melvoto.zlshop.presenter.post.PostPresenter;

public class HeartbeatPresenter extends PostPresenter<String>{

    public HeartbeatPresenter(IPageLoadCallback<String> pageLoadCallback) {
        super(pageLoadCallback);
    }

    @Override
    public String getData(String url, String cmd) throws Exception {

        return null;
    }

}
