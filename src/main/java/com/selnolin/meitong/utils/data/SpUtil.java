/*
 * Wraps the private "user_info" preferences file. Each init call creates a new wrapper, every
 * write commits synchronously, and string reads default to "".
 */
package com.selnolin.meitong.utils.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：登录用户信息的 SharedPreferences（SpSaveClass、UserLoginBiz 使用）
 */
public class SpUtil {

    private static final String NAME = "user_info";
    private SharedPreferences sp;

    private SpUtil(Context context) {
        // The application context is used, so a wrapper does not keep the passed activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil init(Context context) {
        return new SpUtil(context);
    }

    public void commit(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void commit(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public String readString(String key) {
        return sp.getString(key, "");
    }

    public boolean readBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void clearAll() {
        // Clears only "user_info"; the default preferences used by SpUtils are not touched.
        sp.edit().clear().commit();
    }
}
