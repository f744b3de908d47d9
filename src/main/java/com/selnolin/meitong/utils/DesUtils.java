/*
 * Converts dp to pixels, rounding to the nearest pixel by adding 0.5 before truncating.
 */
package com.selnolin.meitong.utils;

import android.content.Context;

/**
 * 描述：尺寸换算
 */
public class DesUtils {

    /**
     * dp 转 px
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
