package com.selnolin.meitong.api;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.selnolin.meitong.framework.BaseApplication;
import com.selnolin.meitong.utils.SpUtils;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.NoHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: restores the signed-in user, holds the open screens and sets up the libraries.
 */
public class MyApplication extends BaseApplication {
    /** The signed-in user's id, "0" when nobody is signed in. */
    public static String uId = "0";
    /** A handler on the main thread. */
    public static Handler handler;
    private static Context context;
    /** The open screens, oldest first (BaseActivity adds and removes them). */
    public List<Activity> list_activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        uId = SpUtils.getString(this, "user_id", "0");
        NoHttp.initialize(this);
        JPushInterface.init(this);
        UMShareAPI.get(this);
    }

    public static Context getContext() {
        return context;
    }

    /** The name of the process this code runs in, or null if it is not found. */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }
}
