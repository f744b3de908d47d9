/*
 * Passes image loading straight to Glide, returning Glide's request manager for the given context,
 * while the private constructor keeps the class from being instantiated.
 */
package com.selnolin.meitong.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * 描述：图片加载入口，交给 Glide（其请求已带 placeholder/error/centerCrop 等选项）
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
