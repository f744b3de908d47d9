/*
 * Shows a short-duration toast with the given text, the same as MyUtils.showToast.
 */
package com.selnolin.meitong.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 描述：短时提示
 */
public class ToastUitl {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
