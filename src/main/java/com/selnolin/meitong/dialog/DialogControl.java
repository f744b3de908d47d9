package com.selnolin.meitong.dialog;

import android.app.ProgressDialog;

/**
 * dialog显示和关闭的接口
 */
public interface DialogControl {
    // 显示等待框
    ProgressDialog showWaitDialog();

    // 显示等待框
    ProgressDialog showWaitDialog(String message);

    // 显示等待框
    ProgressDialog showWaitDialog(int resid);

    // 隐藏等待框
    void hideWaitDialog();
}
