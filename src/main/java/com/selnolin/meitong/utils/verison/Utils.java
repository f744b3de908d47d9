/*
 * Converts dip values to pixels for the current screen density.
 */
package com.selnolin.meitong.utils.verison;

import android.content.Context;

/**
 * 描述：尺寸换算
 */
public class Utils {

    /**
     * dip 转 px
     */
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to nearest: 3 dip at density 1.5 is 4.5, giving 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
