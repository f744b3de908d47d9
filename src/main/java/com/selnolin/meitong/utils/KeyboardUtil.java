/*
 * Watches every global layout of the activity's window to keep input fields above the soft
 * keyboard. When the visible frame is cut from the bottom by more than a quarter of the screen
 * height, it gives the given content view a bottom padding equal to that gap; otherwise it sets
 * the padding back to 0. The listener is registered in the constructor, so creating the object is
 * all that is needed to start it.
 */
package com.selnolin.meitong.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 描述：沉浸式状态栏下 adjustResize 不起作用；软键盘弹出时给内容加上等高的底边距，
 * 让输入框留在键盘上方，收起时去掉。
 */
public class KeyboardUtil {

    private final View decorView;
    private final View contentView;

    public KeyboardUtil(Activity activity, View contentView) {
        this.decorView = activity.getWindow().getDecorView();
        this.contentView = contentView;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Example: on a 1920 px screen with the visible frame ending at 1100, diff is 820 > 480, so
     * the padding becomes 820. A 126 px navigation bar gives diff 126 < 480, so the padding is 0.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
            int diff = height - r.bottom;
            // 被遮住的高度超过屏幕的 1/4 才算键盘弹出（导航栏等不算）
            int bottom = diff > height / 4 ? diff : 0;
            // Padding is set only when it changes, because setPadding requests a new layout, and
            // that layout would call this listener again.
            if (contentView.getPaddingBottom() != bottom) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                        contentView.getPaddingRight(), bottom);
            }
        }
    };
}
