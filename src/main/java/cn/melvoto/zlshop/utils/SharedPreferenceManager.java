/*
 * Reads and writes string and boolean values in a named private preferences file, looking the file
 * up by name on every call, and can wipe a whole file.
 */
package cn.melvoto.zlshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写工具
 */
public class SharedPreferenceManager {

    private static SharedPreferences get(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously on the calling thread, and its success result is dropped.
     */
    public static void write(Context context, String file, String key, String value) {
        get(context, file).edit().putString(key, value).commit();
    }

    public static void write(Context context, String file, String key, boolean value) {
        get(context, file).edit().putBoolean(key, value).commit();
    }

    /**
     * defValue is returned only when the key is absent; a key stored as another type makes
     * SharedPreferences throw.
     */
    public static String read(Context context, String file, String key, String defValue) {
        return get(context, file).getString(key, defValue);
    }

    public static boolean read(Context context, String file, String key, boolean defValue) {
        return get(context, file).getBoolean(key, defValue);
    }

    public static void clear(Context context, String file) {
        get(context, file).edit().clear().commit();
    }
}
