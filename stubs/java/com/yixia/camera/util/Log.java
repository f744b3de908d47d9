// Stand-in for the Yixia recorder SDK's Log (com.yixia.camera.util), part of a camera SDK that is not rebuilt:
// hands on to android.util.Log.
package com.yixia.camera.util;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
