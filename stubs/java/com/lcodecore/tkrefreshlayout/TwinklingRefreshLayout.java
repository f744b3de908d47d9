// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), not served by a registry: holds its content
// child; pulling down at the top refreshes, pulling up at the bottom loads more, with a header view shown while
// refreshing.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * This stub creates no default header or footer and draws no drag animation. The library adds its
 * own header and footer views and moves the content while pulling.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private View header;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true;
    private boolean refreshing, loading;
    private final int touchSlop;
    private float downY, dy;
    private View content;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) content = getChildAt(0);
    }

    public void setHeaderView(View headerView) {
        if (header != null) removeView(header);
        header = headerView;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Over-scroll effects are not drawn by this stand-in, shown or not. */
    public void setOverScrollRefreshShow(boolean show) {
    }

    public void finishRefreshing() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dy = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float d = ev.getY() - downY;
            if (d > touchSlop && canRefresh() || d < -touchSlop && canLoadMore()) return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                dy = ev.getY() - downY;
                return true;
            case MotionEvent.ACTION_UP:
                // Here a release past an eighth of the layout's height triggers the action. The
                // library instead measures the pull against its header and footer heights.
                int threshold = getHeight() / 8;
                if (dy > threshold && canRefresh()) {
                    refreshing = true;
                    if (header != null) header.setVisibility(VISIBLE);
                    if (listener != null) listener.onRefresh(this);
                } else if (dy < -threshold && canLoadMore()) {
                    // No footer view is shown while loading in this stub; the library shows its
                    // bottom view.
                    loading = true;
                    if (listener != null) listener.onLoadMore(this);
                }
                dy = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canRefresh() {
        return enableRefresh && !refreshing && !loading && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canLoadMore() {
        return enableLoadmore && !refreshing && !loading && (content == null || !content.canScrollVertically(1));
    }
}
