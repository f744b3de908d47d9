// Stand-in for the Yixia SDK's UtilityAdapter (com.yixia.videoeditor.adapter), a native video filter and ffmpeg
// engine that is not rebuilt: every job fails.
package com.yixia.videoeditor.adapter;

public class UtilityAdapter {
    public static void initFilterParser() {
    }

    public static void freeFilterParser() {
    }

    /** -1: the filter job failed (there is no engine). */
    public static int FilterParserAction(String settings, int actionType) {
        return -1;
    }

    /** Non-zero: the command did not run (there is no engine). */
    public static int FFmpegRun(String tag, String command) {
        return -1;
    }
}
