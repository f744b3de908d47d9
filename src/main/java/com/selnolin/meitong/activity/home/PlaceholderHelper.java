/*
 * A static helper that builds placeholder settings for goods-detail views. Each of five view ids
 * gets a pulsing scale animation over a #dddddd rectangle drawable. Any other view, or null, gets
 * null.
 */
package com.selnolin.meitong.activity.home;

import android.graphics.Color;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.selnolin.meitong.R;
import com.selnolin.meitong.widget.broccoli.PlaceholderParameter;

public class PlaceholderHelper {

    // 阻止实例化工具类
    private PlaceholderHelper() {
        // Throws even if reached through reflection, so the class offers only its static methods.
        throw new UnsupportedOperationException("Can not be instantiated.");
    }

    /**
     * 根据 view id 从 View 中获取对应的 PlaceholderParameter
     */
    public static PlaceholderParameter getParameter(View v) {
        if (v == null) {
            return null;
        }

        PlaceholderParameter parameter = null;
        int placeholderColor = Color.parseColor("#dddddd");

        // Callers must handle null for any id outside these five.
        switch (v.getId()) {
            case R.id.tvGoodsDetailsSalesNum:
            case R.id.tvGoodsDetailsTitle:
            case R.id.tvGoodsDetailsPrice:
            case R.id.tvGoodsDetailsOldPrice:
            case R.id.tvDetailsProductAttributes:
                parameter = new PlaceholderParameter.Builder()
                        .setView(v)
                        .setAnimation(createScaleAnimation())
                        .setDrawable(DrawableUtils.createRectangleDrawable(placeholderColor, 5))
                        .build();
                break;
        }
        return parameter;
    }


    /**
     * 重复执行补间动画
     */
    private static ScaleAnimation createScaleAnimation() {
        // Scales X from 0.3 to full width while Y stays at 1.0; with REVERSE and INFINITE it
        // shrinks and grows every 600 ms until cancelled, and each call returns a new instance.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1.0f, 1.0f, 1.0f);
        scaleAnimation.setDuration(600);
        scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
        scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
        return scaleAnimation;
    }


}
