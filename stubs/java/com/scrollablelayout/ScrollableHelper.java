// Stand-in for ScrollableLayout's ScrollableHelper (com.scrollablelayout), not served by a registry: knows the
// scrollable view of the page shown below the header.
package com.scrollablelayout;

import android.view.View;

public class ScrollableHelper {
    /** A page that has a scrollable view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when the page's list is at its top (or there is none), so the header may come back. */
    boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
