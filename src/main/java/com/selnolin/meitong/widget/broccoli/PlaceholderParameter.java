/*
 * Holds what a skeleton placeholder needs for one view: the view, the drawable shown in its place
 * and an animation, all fixed once built. The nested Builder collects them through chained
 * setters, and build() copies them into an instance that cannot change. Any value left unset stays
 * null, so readers must allow for null.
 */
package com.selnolin.meitong.widget.broccoli;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;

/**
 * A skeleton placeholder for one view while its data loads: the view, the drawable shown in its
 * place and the animation that runs on it.
 */
public class PlaceholderParameter {

    private final View view;
    private final Animation animation;
    private final Drawable drawable;

    /**
     * Private, so instances come only from Builder.build(). Values are copied at that moment, and
     * later setter calls on the same builder do not reach an instance already built.
     */
    private PlaceholderParameter(Builder builder) {
        view = builder.view;
        animation = builder.animation;
        drawable = builder.drawable;
    }

    public View getView() {
        return view;
    }

    public Animation getAnimation() {
        return animation;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public static class Builder {
        private View view;
        private Animation animation;
        private Drawable drawable;

        /**
         * Each setter returns the builder so calls can chain. Calling one twice keeps the last
         * value.
         */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public PlaceholderParameter build() {
            return new PlaceholderParameter(this);
        }
    }
}
