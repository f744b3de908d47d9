package com.selnolin.meitong.activity;

import android.app.Activity;

import com.selnolin.meitong.api.MyApplication;
import com.selnolin.meitong.framework.BaseApplication;

import java.util.List;

/**
 * Closes open screens, over the application's list of them (MyApplication.list_activities).
 */
public class ActivityStack {
    private static ActivityStack instance;

    public static ActivityStack getScreenManager() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    private static List<Activity> activities() {
        return ((MyApplication) BaseApplication.mApplication).list_activities;
    }

    /** Closes the newest open screen of this class, if any. */
    public void popOneActivity(Class<?> cls) {
        List<Activity> list = activities();
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getClass().equals(cls)) {
                finishActivity(list.get(i));
                return;
            }
        }
    }

    /** Closes the screen and drops it from the list. */
    public static void finishActivity(Activity activity) {
        activities().remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
