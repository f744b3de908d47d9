// Stand-in for weixinrecorded's SDKUtil (com.zhaoshuang.weixinrecorded), set-up of a recorder SDK that is not
// rebuilt: picks the app's video folder and hands it to the recorder.
package com.zhaoshuang.weixinrecorded;

import android.content.Context;

import com.yixia.camera.VCamera;

import java.io.File;

public class SDKUtil {
    public static String VIDEO_PATH;

    public static void initSDK(Context context) {
        File dir = new File(context.getCacheDir(), "video");
        dir.mkdirs();
        VIDEO_PATH = dir.getAbsolutePath();
        VCamera.setVideoCachePath(VIDEO_PATH + "/");
    }
}
