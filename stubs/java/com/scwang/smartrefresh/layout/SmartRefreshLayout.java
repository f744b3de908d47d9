// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by a registry: holds its
// content child; pulling down at the top refreshes, pulling up at the bottom loads more (until no more data).
// Header and footer art and animation tuning are not drawn; those setters are accepted and change nothing.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The success flag is ignored here and the state goes back to None at once, while the library
 * shows success or failure in its header and waits for the header's finish animation.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnMultiPurposeListener multiListener;
    private RefreshState state = RefreshState.None;
    private boolean enableLoadMore = true, noMoreData;
    private final int touchSlop;
    private float downY, dy;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setEnableLoadMoreWhenContentNotFull(boolean enabled) {
    }

    public void setEnableFooterTranslationContent(boolean enabled) {
    }

    public void setEnableAutoLoadMore(boolean enabled) {
    }

    public void setEnableOverScrollBounce(boolean enabled) {
    }

    public void setEnableScrollContentWhenLoaded(boolean enabled) {
    }

    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
    }

    public void setReboundDuration(int duration) {
    }

    @Override
    public void finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) setState(RefreshState.None);
    }

    @Override
    public void finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) setState(RefreshState.None);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void autoLoadMore() {
        if (canLoadMore()) {
            setState(RefreshState.Loading);
            if (multiListener != null) multiListener.onLoadMore(this);
        }
    }

    private void refresh() {
        setState(RefreshState.Refreshing);
        if (refreshListener != null) refreshListener.onRefresh(this);
        if (multiListener != null && multiListener != refreshListener) multiListener.onRefresh(this);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (multiListener != null && old != newState) multiListener.onStateChanged(this, old, newState);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canRefresh() {
        return state == RefreshState.None && (content() == null || !content().canScrollVertically(-1));
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && state == RefreshState.None
                && (content() == null || !content().canScrollVertically(1));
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
                // Only the pull distance is noted: unlike the library, neither the content nor a
                // header moves with the finger.
                dy = ev.getY() - downY;
                return true;
            case MotionEvent.ACTION_UP:
                int threshold = getHeight() / 8;
                if (dy > threshold && canRefresh()) refresh();
                else if (dy < -threshold) autoLoadMore();
                dy = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
