// Stand-in for Umeng's DeviceConfig (com.umeng.socialize.utils), a share service that is not rebuilt: the
// application context, recorded by the latest UMShareAPI.get(context).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
