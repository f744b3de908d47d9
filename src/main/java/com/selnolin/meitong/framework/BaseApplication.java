package com.selnolin.meitong.framework;

import android.app.Application;

/**
 * The application base: keeps the running application for code that has no context of its own.
 */
public class BaseApplication extends Application {
    public static BaseApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
    }
}
