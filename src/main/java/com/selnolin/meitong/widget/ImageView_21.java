/*
 * Forces the image view's height to exactly half the width it is offered, ignoring the height the
 * parent asks for.
 */
package com.selnolin.meitong.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView in the proportion 2:1: its height is half its width.
 */
public class ImageView_21 extends AppCompatImageView {

    public ImageView_21(Context context) {
        super(context);
    }

    public ImageView_21(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView_21(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // When 300 px is offered, the height is fixed at exactly 150. An odd width such as 301
        // also gives 150, by integer division.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
    }
}
