/*
 * Shows the page named by the "url" extra inside the app. The screen title starts empty and is set
 * from the page's own title once it arrives.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.net.RequestInterceptor;

import okhttp3.HttpUrl;

/**
 * Shows the web page of extra "url" (e.g. the user agreement), sent to the same server as the
 * app's requests; the page's title is the screen's title.
 */
public class WebViewActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Empty until the page reports its title through onReceivedTitle.
        setToolbarTitle("");
        webView = (WebView) findViewById(R.id.web_view);
        // Links open in this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                getSupportActionBar().setTitle(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        HttpUrl httpUrl = HttpUrl.parse(url);
        // A string OkHttp can't parse as an http(s) URL is loaded unchanged. Any other URL is
        // first passed through RequestInterceptor.redirect.
        webView.loadUrl(httpUrl == null ? url : RequestInterceptor.redirect(httpUrl).toString());
    }
}
