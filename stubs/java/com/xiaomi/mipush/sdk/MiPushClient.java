// Stand-in for MiPush's MiPushClient (com.xiaomi.mipush.sdk), a push service that is not rebuilt: never registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** Null: the device is registered with no push server. */
    public static String getRegId(Context context) {
        return null;
    }
}
