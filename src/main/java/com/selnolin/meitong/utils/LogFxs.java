/*
 * Forwards info-level log messages to android.util.Log under the caller's tag.
 */
package com.selnolin.meitong.utils;

import android.util.Log;

/**
 * 描述：日志
 */
public class LogFxs {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
