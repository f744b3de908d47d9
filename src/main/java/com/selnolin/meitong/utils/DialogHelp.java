/*
 * Builds a dialog with an OK and a Cancel button and returns the builder without showing it, so
 * the caller can still change it and must call show() or create() itself.
 */
package com.selnolin.meitong.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 描述：确认对话框
 */
public class DialogHelp {

    /**
     * @return 带“确定”“取消”两个按钮的对话框 Builder
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String title, String message,
                                                       DialogInterface.OnClickListener onOkClickListener,
                                                       DialogInterface.OnClickListener onCancelClickListener) {
        // Either listener may be null; the button is still shown, and a click on it only closes
        // the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", onCancelClickListener);
    }
}
