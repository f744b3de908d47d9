/*
 * Shows a product's detail HTML inside a scrolling WebView. initViews must run first because it
 * assigns the WebView field, turns on JavaScript, zoom and caching, and installs a client that
 * passes each link tap to DetailsXyHetmlActivity instead of following it in place. setData then
 * wraps the given content in a small HTML page whose CSS fits images to the screen width, and
 * loads it with Api.BaseUrl as the base. getScrollableView hands the same WebView to the base
 * container.
 */
package com.selnolin.meitong.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selnolin.meitong.R;
import com.selnolin.meitong.activity.home.login.LoginActivity;
import com.selnolin.meitong.api.Api;
import com.selnolin.meitong.framework.BaseFragmentContainer;
import com.selnolin.meitong.utils.MyUtils;
import com.selnolin.meitong.utils.StringUtils;
import com.selnolin.meitong.widget.DetailsXyHetmlActivity;
import com.selnolin.meitong.widget.ScrollWebview;
import com.yixia.camera.util.Log;

/**
 *
 * 商品详情
 */
@SuppressLint("JavascriptInterface")
public class GoodsDetailFragment extends BaseFragmentContainer {
    ScrollWebview web;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return View.inflate(context, R.layout.fragment_web, null);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void initViews(View view) {
        MyUtils.log(Api.Pro_Qiang_Info+"返回的:++++++++++++\n"+"数据：："+"--------------------------------");
        web = (ScrollWebview) view.findViewById(R.id.webView);
        WebSettings sttings = web.getSettings();
        sttings.setJavaScriptEnabled(true);
        sttings.setPluginState(WebSettings.PluginState.ON);
        sttings.setJavaScriptCanOpenWindowsAutomatically(true);
        sttings.setAppCacheEnabled(true);
        // Cached copies are used even when stale, and the network is used only on a cache miss, so
        // a repeated page may show old content.
        sttings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        sttings.setSupportZoom(true);
        sttings.setUseWideViewPort(true);
        sttings.setLoadWithOverviewMode(true);
        sttings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置适应屏幕，内容将自动缩放

        //显示放大缩小按钮
        sttings.setDisplayZoomControls(true);
// 设置WebView字体的大小
        sttings.setDefaultFontSize(12);
        // Both overloads are overridden: older platform versions call the String form and newer
        // ones call the WebResourceRequest form.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MyUtils.log(Api.Pro_Qiang_Info+"返回的:++++++++++++shouldOverrideUrlLoadingurlurlurlurl"+url);
                DetailsXyHetmlActivity.startGoActivity(getActivity() ,url);
                // Returning true cancels navigation in this WebView, so the product description
                // stays on screen while the link opens in a separate activity.
                return true;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below Lollipop this returns false, which lets the WebView load the URL itself;
                // otherwise the Uri is turned into a String by concatenation and handed off like
                // the String overload does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MyUtils.log(Api.Pro_Qiang_Info+"返回的:++++++++++++shouldOverrideUrlLoading"+((request.getUrl())));
                    DetailsXyHetmlActivity.startGoActivity(getActivity() ,(request.getUrl())+"");
                    return true;
                }
                return false;
            }

        });
    }

    @Override
    public View getScrollableView() {
        // Returns null until initViews has run.
        return web;
    }

    /**
     * Must be called after initViews, because web is null before that and loadDataWithBaseURL
     * would throw. The img rule forces every image to 100% of the page width, with height auto to
     * keep its aspect ratio. The viewport fixes the scale at 1 and turns off pinch zoom inside the
     * page. The content passes through StringUtils.htmlEscapeCharsToString before it is inserted
     * into the body.
     */
    public void setData(String content) {
        String data = "<html><head><style type='text/css'>img{width:100% !important;height:auto !important}" +
                "body,div,td,th{font-size: 1em;line-height: 1.3em;}" +
                "</style><meta name='viewport' content='width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no'> </head><body style='padding: 10px;' >"
                + StringUtils.htmlEscapeCharsToString(content) + "</body></html>";
        // Relative src and href values in the content resolve against Api.BaseUrl; the null
        // history URL leaves no separate back-history entry.
        web.loadDataWithBaseURL(Api.BaseUrl, data, "text/html", "utf-8", null);

    }

    @Override
    public void initData() {
    }

    private final class JSInterface {

        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void register( String name) {
            Toast.makeText(context, name, Toast.LENGTH_LONG).show();

        }
    }

    private  class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null) {
                Log.e("urliii++++++",url);
                Intent intent = new Intent(context, LoginActivity.class);
                getActivity()  .startActivity(intent);
            } else {
                Log.e("urliii+++-----",url);
                return super.shouldOverrideUrlLoading(view,url);
            }
            return  true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }
    }

}
