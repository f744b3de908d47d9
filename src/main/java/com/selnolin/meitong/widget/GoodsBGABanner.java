package com.selnolin.meitong.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.bgabanner.BGABanner;

/**
 * The goods-detail picture banner: the served BGABanner under the name the layouts use.
 */
public class GoodsBGABanner extends BGABanner {

    public GoodsBGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsBGABanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
