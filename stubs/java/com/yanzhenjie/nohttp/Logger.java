// Stand-in for NoHttp's Logger (com.yanzhenjie.nohttp), not served by a registry: debug logging to android.util.Log.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(Object msg) {
        if (debug) Log.d("NoHttp", String.valueOf(msg));
    }
}
