package com.selnolin.meitong.widget.click;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click arriving within {@link #MIN_CLICK_DELAY_TIME} ms of
 * the last one handled, so a double tap does not open a screen or send a request twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = -MIN_CLICK_DELAY_TIME;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = now;
        safeClick(v);
    }

    public abstract void safeClick(View view);
}
