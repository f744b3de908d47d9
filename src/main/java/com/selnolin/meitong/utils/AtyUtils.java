/*
 * Gathers stateless screen helpers: dp conversion and status-bar height, keyboard hiding, opening
 * a browser, toasts, badge padding, TabLayout tab spacing set through reflection, JPEG-to-Base64,
 * and sizing or clearing the internal and external cache folders. The cache helpers walk both
 * folders recursively, and getTotalCacheSize formats the byte sum through getFormatSize.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigDecimal;

/**
 * 描述：界面相关工具（状态栏、软键盘、缓存、角标、TabLayout 指示器等）
 */
public class AtyUtils {

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return 状态栏高度（px）
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform's status_bar_height dimension is looked up by name. The result is 0 when it
        // is absent.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 隐藏软键盘
     */
    public static void closeSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies the window token that the keyboard
        // is tied to.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 用浏览器打开链接
     */
    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String getVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    /**
     * @param center 是否居中显示
     */
    public static void showShort(Context context, String msg, boolean center) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * 角标：一位数是圆形，多位数（含 "99+"）左右加宽成椭圆
     */
    public static void setOvalPadding(Context context, TextView textView, int count) {
        // Counts of 10 or more get 4dp on each side. Counts from 0 to 9 stay unpadded so the badge
        // stays round.
        int padding = count > 9 ? dip2px(context, 4) : 0;
        textView.setPadding(padding, 0, padding, 0);
    }

    /**
     * 设置 TabLayout 每个标签左右的间距，指示器随标签宽度变短
     *
     * @param leftDip  左间距（dp）
     * @param rightDip 右间距（dp）
     */
    public static void setTabLayoutIndicator(TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout strip = null;
        // The first name that resolves is used. If neither resolves, the method does nothing.
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                strip = (LinearLayout) field.get(tabs);
                break;
            } catch (Exception e) {
                // 该版本没有这个字段，试下一个
            }
        }
        if (strip == null) {
            return;
        }
        int left = dip2px(tabs.getContext(), leftDip);
        int right = dip2px(tabs.getContext(), rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally among the tabs, and the margins then
            // narrow each tab and its indicator.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * @return 图片（JPEG）的 Base64
     */
    public static String imgToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 80 of 100. NO_WRAP keeps the Base64 on a single line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * @return 缓存大小，如 "0.0Byte"、"1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        // The external cache is added only when a folder is returned, since it can be null.
        long size = getFolderSize(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            size += getFolderSize(external);
        }
        return getFormatSize(size);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        File external = context.getExternalCacheDir();
        if (external != null) {
            deleteDir(external);
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Subfolders recurse, so the result is the byte total of all files beneath. A
                // folder that cannot be listed counts as 0.
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /** 删除目录里的内容，目录本身保留 */
    private static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDir(f);
                }
                // Children are emptied first because File.delete fails on a non-empty directory.
                f.delete();
            }
        }
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Sizes under 1024 bytes stay in bytes, printed as a double. For example, 512 gives
        // "512.0Byte".
        if (kb < 1) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int i = 0;
        // Each step divides by 1024, up to TB. For example, 1,310,720 bytes gives 1280 KB, then
        // 1.25 at index 1, so "1.25MB".
        while (kb >= 1024 && i < units.length - 1) {
            kb /= 1024;
            i++;
        }
        // The value is rounded half-up to two decimals, and toPlainString avoids exponent
        // notation.
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
