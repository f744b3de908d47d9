/*
 * A full-size overlay that shows a spinner while loading, a tap-to-retry message after a failure,
 * or a no-data message, and drops out of layout when hidden. setErrorType is the single switch: it
 * records the state the tap handler checks and sets visibility and text. The constructor starts in
 * the loading state.
 */
package com.selnolin.meitong.framework;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnolin.meitong.R;

/**
 * The empty state laid over a list (see BaseActivity.emptyLayoutAdd): loading, a failure the user
 * taps to retry, no data, or hidden.
 */
public class EmptyLayout extends FrameLayout {
    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;

    private final ProgressBar pb_loading;
    private final TextView tv_text;
    private int errorType;
    private OnClickListener listener;

    public EmptyLayout(Context context) {
        super(context);
        // Inflating with this as root adds the layout's views as children, so the two lookups
        // below find them.
        inflate(context, R.layout.layout_empty_view, this);
        pb_loading = (ProgressBar) findViewById(R.id.pb_empty_loading);
        tv_text = (TextView) findViewById(R.id.tv_empty_text);
        // The whole overlay is the tap target and forwards to the listener set by
        // setOnLayoutClickListener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // only a failure is retried on a tap
                if (errorType == NETWORK_ERROR && listener != null) {
                    listener.onClick(v);
                }
            }
        });
        setErrorType(NETWORK_LOADING);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /** One of NETWORK_ERROR, NETWORK_LOADING, NODATA, HIDE_LAYOUT. */
    public void setErrorType(int type) {
        errorType = type;
        // GONE rather than INVISIBLE, so a hidden overlay takes no space and no taps.
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        pb_loading.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        // HIDE_LAYOUT, or any unknown type, leaves the current text as it was.
        if (type == NETWORK_ERROR) {
            tv_text.setText(R.string.empty_error_retry);
        } else if (type == NETWORK_LOADING) {
            tv_text.setText(R.string.loading);
        } else if (type == NODATA) {
            tv_text.setText(R.string.empty_no_data);
        }
    }
}
