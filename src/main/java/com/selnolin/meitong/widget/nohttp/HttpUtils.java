package com.selnolin.meitong.widget.nohttp;

import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnolin.meitong.framework.EmptyLayout;
import com.selnolin.meitong.widget.loadmore.LoadingFooter;
import com.selnolin.meitong.widget.loadmore.RecyclerViewStateUtils;

/**
 * Ends the loading state of a paged list after an answer: the pull-to-refresh header, the empty
 * state (first page) or the load-more footer (later pages).
 */
public class HttpUtils {
    private final RecyclerView recyclerView;
    private final EmptyLayout emptyLayout;
    private final SmartRefreshLayout refreshLayout;

    public HttpUtils(RecyclerView recyclerView, EmptyLayout emptyLayout, SmartRefreshLayout refreshLayout) {
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.refreshLayout = refreshLayout;
    }

    /** A page came: hides the empty state or the footer's "loading". */
    public void hideLoding(int page, boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh(true);
        }
        if (page == 1) {
            emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
        }
    }

    /** A page failed: the first page shows the failure (tap to retry), a later one the footer's. */
    public void error(int page, boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh(false);
        }
        if (page == 1) {
            emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        } else {
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.NetWorkError);
        }
    }
}
