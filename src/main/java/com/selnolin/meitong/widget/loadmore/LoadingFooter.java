/*
 * Holds one State and shows it: setState shows or hides the spinner, sets the text, and drops any
 * tap handler unless the new state is NetWorkError, so a retry listener that a caller sets after
 * setState lasts only while the error shows.
 */
package com.selnolin.meitong.widget.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row at the end of a paged list: empty while idle, a spinner while the next page loads,
 * "no more" at the end, and "tap to retry" after a failed page.
 */
public class LoadingFooter extends LinearLayout {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    /**
     * Starts as Normal, and the constructor's setState call applies that state to the views as
     * well.
     */
    private State mState = State.Normal;
    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinimumHeight(120);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(60, 60));
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setPadding(20, 0, 0, 0);
        addView(textView);
        setState(State.Normal);
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // The spinner shows only in Loading; every other state hides it with GONE, which leaves
        // only the text in the centred row.
        progressBar.setVisibility(state == State.Loading ? VISIBLE : GONE);
        switch (state) {
            case Loading:
                textView.setText("加载中...");
                break;
            case TheEnd:
                textView.setText("没有更多了");
                break;
            case NetWorkError:
                textView.setText("网络不给力，点击重试");
                break;
            default:
                textView.setText("");
                break;
        }
        // setOnClickListener, even with null, makes the view clickable again, so
        // setClickable(false) has to come after it; NetWorkError skips both calls so that a retry
        // handler set for it survives.
        if (state != State.NetWorkError) {
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
