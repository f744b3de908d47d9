/*
 * Static helpers that mostly delegate: the context from the application class, logging under one
 * fixed tag, short toasts, price formatting, the version name through SystemUtil, screen and
 * density conversions, and hiding the keyboard through AtyUtils.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.selnolin.meitong.api.MyApplication;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 描述：常用工具（日志、提示、价格格式、尺寸）
 */
public class MyUtils {

    private static final String TAG = "meitong";

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static void log(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return 保留两位小数的价格，如 "12.50"
     */
    public static String get2Point(double price) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 2.675 rounds HALF_UP to
        // "2.68", and a fixed scale of 2 keeps trailing zeros, so 12.5 becomes "12.50".
        return BigDecimal.valueOf(price).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String get2Point(String price) {
        // Surrounding spaces are trimmed first. Null throws NullPointerException and non-numeric
        // text throws NumberFormatException.
        return get2Point(Double.parseDouble(price.trim()));
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 隐藏软键盘
     */
    public static void hindKeyboard(Activity activity) {
        AtyUtils.closeSoftInput(activity);
    }
}
