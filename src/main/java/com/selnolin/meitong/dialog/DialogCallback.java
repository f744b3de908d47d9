/*
 * Generic dialog callback: an int click type plus any number of values.
 */
package com.selnolin.meitong.dialog;

/**
 * dialog 回调接口
 */
public interface DialogCallback {
    void onCallBack(int clickType, Object... objects);
}
