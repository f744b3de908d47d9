package com.selnolin.meitong.framework;

import android.view.MotionEvent;

/**
 * A BaseActivity the user closes by swiping right from the screen's left edge.
 */
public abstract class BaseSwipeActivity extends BaseActivity {
    private float downX, downY;
    private boolean fromEdge;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            fromEdge = downX < 24 * getResources().getDisplayMetrics().density;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && fromEdge) {
            float dx = ev.getX() - downX;
            // a mostly horizontal swipe over a third of the screen
            if (dx > getWindow().getDecorView().getWidth() / 3f && dx > 2 * Math.abs(ev.getY() - downY)) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
