package com.selnolin.meitong.widget.refreshlibrary;

import android.support.v7.widget.GridLayoutManager;

/**
 * In a grid over a {@link HeaderAndFooterRecyclerViewAdapter}, lets headers and footers take a
 * whole row while each item takes one column.
 */
public class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final HeaderAndFooterRecyclerViewAdapter adapter;
    private final int mSpanSize;

    public HeaderSpanSizeLookup(HeaderAndFooterRecyclerViewAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) || adapter.isFooter(position) ? mSpanSize : 1;
    }
}
