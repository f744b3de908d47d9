package com.selnolin.meitong.framework;

import android.view.View;

/**
 * A list row's views, kept as the row view's tag by MyBaseAdapter; each adapter's subclass holds
 * its own views beside the row view.
 */
public class BaseViewHolder {
    /** The row's view. */
    public View convertView;
}
