/*
 * Keeps one shared instance holding the parameters built by the last initShareParams call; share
 * sends those parameters to the platform picked by index, so initShareParams must come first.
 */
package cn.melvoto.zlshop.utils.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享工具：把 ShareModel 交给 ShareSDK 分享到指定平台（调用前先 ShareSDK.initSDK）
 */
public class ShareUtils {

    // 平台序号：0 微信好友，1 QQ，2 新浪微博，3 微信朋友圈
    private static final String[] PLATFORMS = {"wechat", "qq", "sinaweibo", "wechatmoments"};

    private static ShareUtils sInstance;

    /**
     * Rebuilt by each initShareParams call and reused by every later share.
     */
    private Platform.ShareParams mParams;

    public static synchronized ShareUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ShareUtils();
        }
        return sInstance;
    }

    /**
     * 取得并设置分享参数
     */
    public void initShareParams(ShareModel model) {
        mParams = new Platform.ShareParams();
        mParams.setUrl(model.getUrl());
        mParams.setTitle(model.getTitle());
        mParams.setText(model.getText());
        mParams.setImageUrl(model.getImageUrl());
    }

    /**
     * 分享到指定平台
     *
     * @param platform 平台序号
     */
    public void share(int platform) {
        // An index outside 0-3 throws ArrayIndexOutOfBoundsException before ShareSDK is reached.
        ShareSDK.getPlatform(PLATFORMS[platform]).share(mParams);
    }
}
