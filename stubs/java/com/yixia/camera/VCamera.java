// Stand-in for the Yixia recorder SDK's VCamera (com.yixia.camera), a camera SDK that is not rebuilt: holds the
// folder recordings would go to.
package com.yixia.camera;

public class VCamera {
    private static String videoCachePath;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static String getVideoCachePath() {
        return videoCachePath;
    }
}
