package com.selnolin.meitong.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnolin.meitong.widget.jiaozivideoplayer.Jzvd;

/**
 * The community video player: when a video played in full screen ends, it leaves full screen.
 */
public class JzvdStdAutoCompleteAfterFullscreen extends Jzvd {

    public JzvdStdAutoCompleteAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdAutoCompleteAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onCompletion() {
        exitFullscreen();
    }
}
