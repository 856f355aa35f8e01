/*
 * Sets up process-wide services when the app starts: it records the running application in a
 * static field, configures the Universal Image Loader's default display options and cache limits,
 * and initializes the Baidu map SDK. Static helpers store the user's profile and session fields in
 * the shared-preferences file "sp_user" and clear that file on logout. A main-looper Handler is
 * created lazily on first request.
 */
package cn.melvoto.zlshop;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.melvoto.zlshop.bean.User;
import cn.melvoto.zlshop.model.login.data.Session;
import cn.melvoto.zlshop.utils.SharedPreferenceManager;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class BaseApplication extends Application {
    private static BaseApplication sInstance = null;
    private static Handler sHandler;

    public static Context getInstance() {
        if (null == sInstance) {
            sInstance = new BaseApplication();
        }
        return sInstance;
    }

    public BaseApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the platform-created application so getInstance returns it from here on.
        sInstance = this;
        // ImageLoader must be given its configuration through init before any display call uses
        // it.
        iniImageLoader();
       initBaiduMap();
    }

    private void initBaiduMap() {
        SDKInitializer.initialize(this);
    }

    /**
     * The Handler is bound to the main looper, so posted runnables run on the UI thread whatever
     * thread posts them.
     */
    public static Handler getHandler() {
        if (sHandler == null) {
            return sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    //ImageLoader的初始化配置
    private void iniImageLoader() {
        // RGB_565 uses 2 bytes per pixel instead of 4, and IN_SAMPLE_INT shrinks images by an
        // integer factor. The white colour is shown while loading, for an empty URI and on
        // failure.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.color.white)// 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.color.white)// 设置图片Uri为空的时候显示的图片
                .showImageOnFail(R.color.white)// 设置图片加载/解码过程中错误时候显示的图片
                .build();

        // Memory cache is 2 * 1024 * 1024 = 2,097,152 bytes; the disk cache holds up to 50 MB and
        // at most 1000 files.
        ImageLoaderConfiguration imageConfiguration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheSize(2 * 1024 * 1024)// 设置内存缓存的大小
                .discCacheSize(50 * 1024 * 1024)// 设置硬盘缓存大小
                .discCacheFileCount(1000)// 设置磁盘缓存的文件数量
                .defaultDisplayImageOptions(options).build();
        ImageLoader.getInstance().init(imageConfiguration);
    }

    /**
     * Writes nine profile fields under fixed keys; a null user writes nothing.
     */
    public static void savaUserPre(Context context, User _User) {
        if (_User != null) {
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_id", _User.getId());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_name", _User.getName());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_nick_name", _User.getNick_name());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_sex", _User.getSex());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_birthday", _User.getBirthday());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_rank_name", _User.getRank_name());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_rank_level", _User.getRank_level());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_collection_num", _User.getCollection_num());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_user_email", _User.getEmail());
        }
    }

    /**
     * The session goes into the same "sp_user" file as the profile, so one clear of that file
     * removes both.
     */
    public static void savaBasePre(Context context, Session _Session) {
        if (_Session != null) {
            SharedPreferenceManager.write(context, "sp_user", "pref_key_sid", _Session.getSid());
            SharedPreferenceManager.write(context, "sp_user", "pref_key_uid", _Session.getUid());
        }
    }

    public static void loginOutClear(Context context) {
        SharedPreferenceManager.clear(context, "sp_user");
    }
}
