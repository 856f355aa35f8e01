/*
 * Reports the user as logged in exactly when the "pref_key_sid" value read from the "sp_user"
 * preferences is not empty.
 */
package cn.melvoto.zlshop.utils;

import android.content.Context;

public class LoginUtil {

    public static boolean isLogin(Context mContext) {
        Boolean flg = true;
        if(SharedPreferenceManager.read(mContext, "sp_user", "pref_key_sid", "").equals("")){
            flg = false;
        }
        return flg;
    }

}
