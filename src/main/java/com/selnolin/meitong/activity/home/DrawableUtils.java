/*
 * Static factories that build a new GradientDrawable on each call. The shape is a rounded
 * rectangle or an oval, filled with a single solid color or a gradient from a color array.
 */
package com.selnolin.meitong.activity.home;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;

public class DrawableUtils {

    private DrawableUtils() {
        // Throwing here stops even a reflective call from creating an instance of this static-only
        // helper.
        throw new UnsupportedOperationException("Can not be instantiated.");
    }

    // 创建圆角矩形GradientDrawable
    public static GradientDrawable createRectangleDrawable(int color, float radius) {
        GradientDrawable rect = new GradientDrawable();
        rect.setShape(GradientDrawable.RECTANGLE);
        // radius is in pixels and applies to all four corners.
        rect.setCornerRadius(radius);
        rect.setColor(color);
        return rect;
    }

    // 创建圆角矩形GradientDrawable
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static GradientDrawable createRectangleDrawable(int[] colors, float radius) {
        GradientDrawable rect = new GradientDrawable();
        rect.setShape(GradientDrawable.RECTANGLE);
        rect.setCornerRadius(radius);
        rect.setColors(colors);
        return rect;
    }

    // 创建椭圆GradientDrawable
    public static GradientDrawable createOvalDrawable(int color) {
        GradientDrawable oval = new GradientDrawable();
        // An oval fills the drawable's bounds, so it is a circle only when those bounds are
        // square.
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(color);
        return oval;
    }

    // 创建椭圆GradientDrawable
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static GradientDrawable createOvalDrawable(int[] colors) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColors(colors);
        return oval;
    }

}
