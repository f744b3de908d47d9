/*
 * Wraps server rich text, after undoing its HTML entity escaping, in a page whose CSS scales
 * images to the screen width and whose viewport fixes the zoom, then loads that page into the
 * WebView.
 */
package com.selnolin.meitong.utils;

import android.webkit.WebView;

import com.selnolin.meitong.api.Api;

/**
 * 描述：在 WebView 中显示服务器给的富文本（图片按屏宽缩放）
 */
public class WebUtils {

    public static void loadData(WebView webView, String content) {
        String data = "<html><head><style type='text/css'>img{width:100% !important;height:auto !important}"
                + "</style><meta name='viewport' content='width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no'>"
                + "</head><body>" + StringUtils.htmlEscapeCharsToString(content) + "</body></html>";
        // With Api.BaseUrl as the base URL, relative image and link paths in the content resolve
        // against the server.
        webView.loadDataWithBaseURL(Api.BaseUrl, data, "text/html", "utf-8", null);
    }
}
