/*
 * Shows a store's description HTML in a WebView, or shows the rv_list view instead when there is
 * no content. Callers set the public content field and call initData, and initViews also calls it,
 * so content set before the view exists appears once the views are bound.
 */
package com.selnolin.meitong.fragment.store;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.framework.BaseStoreFragment;
import com.selnolin.meitong.utils.WebUtils;

public class StoreDescriptionFragment extends BaseStoreFragment {
    /**
     * HTML handed to WebUtils.loadData; null or empty hides the WebView.
     */
    public String content;
    private WebView web;
    private View rv_list;

    @Override
    protected int getViewResId() {
        return R.layout.fragment_web2;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void initViews(View view) {
        rv_list = view.findViewById(R.id.rv_list);
        web = (WebView) view.findViewById(R.id.webView);
        WebSettings webSettings = web.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        initData();
    }

    public void initData() {
        // Returns while the views are not yet bound; initViews calls this again afterwards.
        if (web == null) {
            return;
        }
        if (!TextUtils.isEmpty(content)) {
            web.setVisibility(View.VISIBLE);
            rv_list.setVisibility(View.GONE);
            WebUtils.loadData(web, content);
        } else {
            web.setVisibility(View.GONE);
            rv_list.setVisibility(View.VISIBLE);
        }
    }

}
