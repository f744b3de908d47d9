package com.selnolin.meitong.widget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnolin.meitong.R;
import com.selnolin.meitong.api.Api;

/**
 * A web page screen: shows the page at the extra "url" under the title in the extra "title" (the
 * page's own title when there is none); with no "url", the platform's qualifications and rules page under
 * 资质规则. Links open in the same screen; back goes back through them.
 */
public class HetmlActivity extends AppCompatActivity {

    protected WebView webView;
    private TextView tvTitle;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hetml);
        tvTitle = (TextView) findViewById(R.id.tv_hetml_title);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.pb_hetml);
        webView = (WebView) findViewById(R.id.web_hetml);
        findViewById(R.id.iv_hetml_back).setOnClickListener(v -> finish());

        String url = getIntent().getStringExtra("url");
        final String title = TextUtils.isEmpty(url) ? "资质规则" : getIntent().getStringExtra("title");
        tvTitle.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(pageTitle);
                }
            }
        });
        webView.loadUrl(TextUtils.isEmpty(url) ? Api.RulesPage : url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
