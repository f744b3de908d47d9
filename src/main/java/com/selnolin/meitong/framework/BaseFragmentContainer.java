package com.selnolin.meitong.framework;

import android.view.View;
import android.view.ViewGroup;

import com.scrollablelayout.ScrollableHelper;

/**
 * A fragment inside a ScrollableLayout's pager: it hands its list to the layout
 * (getScrollableView) and can lay an empty state over its view.
 */
public abstract class BaseFragmentContainer extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    /** The empty state over the view, made by emptyLayoutAdd. */
    public EmptyLayout emptyLayout;

    /** Lays the empty state (showing "loading") over rootView, which should be a FrameLayout. */
    public void emptyLayoutAdd(View rootView) {
        emptyLayout = new EmptyLayout(context);
        ((ViewGroup) rootView).addView(emptyLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
