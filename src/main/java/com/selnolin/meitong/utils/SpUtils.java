/*
 * Stores and reads string values in the app's default SharedPreferences, always obtained from the
 * application context whatever context the caller passes.
 */
package com.selnolin.meitong.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 描述：应用的 SharedPreferences（登录信息 appid/appsecret/user_id、用户资料、搜索历史等）
 */
public class SpUtils {

    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void putData(Context context, String key, String value) {
        // commit() writes synchronously, so the value is on disk when this returns, at the cost of
        // a disk write on the calling thread.
        getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return getDefaultSharedPreferences(context).getString(key, defValue);
    }

    /**
     * 清除全部保存的数据（退出登录）
     */
    public static void clearData(Context context) {
        // Clears every key in the default preferences file; the separate "user_info" file used by
        // SpUtil is not touched.
        getDefaultSharedPreferences(context).edit().clear().commit();
    }
}
