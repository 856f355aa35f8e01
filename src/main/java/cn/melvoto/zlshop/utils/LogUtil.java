/*
 * Sends debug logs through a BuildConfig.DEBUG check with a default tag; error logs skip that
 * check.
 */
package cn.melvoto.zlshop.utils;

import android.util.Log;

import cn.melvoto.zlshop.BuildConfig;

/**
 * 日志工具, 只在调试版本输出
 */
public class LogUtil {

    private static final String TAG = "zlshop";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            // String.valueOf turns a null message into the text null before logging.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
