// Stand-in for ScrollableLayout (com.scrollablelayout), not served by a registry: a vertical layout whose first
// child (the header) scrolls away as the user scrolls up, before the current page's list scrolls; scrolling down
// brings the header back once that list is at its top. The last child fills the height below the
// children between them.
package com.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private float lastY;
    private boolean movingHeader;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    private int maxScroll() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            // the children between the header and the last one stay on screen above the last one
            int height = getMeasuredHeight();
            for (int i = 1; i < getChildCount() - 1; i++) height -= getChildAt(i).getMeasuredHeight();
            getChildAt(getChildCount() - 1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                movingHeader = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY = ev.getY();
                int y = getScrollY();
                boolean move = dy > 0 && y < maxScroll() || dy < 0 && y > 0 && helper.isTop();
                if (move) {
                    scrollTo(0, (int) Math.max(0, Math.min(maxScroll(), y + dy)));
                    if (!movingHeader) {
                        // the header takes this gesture: the children let go of it
                        movingHeader = true;
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                }
                if (movingHeader) return true;
                break;
            default:
                if (movingHeader) return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
