/*
 * Full-screen WebView page. start builds the intent from the application context, and onCreate
 * loads the url extra with JavaScript and DOM storage turned on. Back steps through the page
 * history before closing, and onDestroy releases the WebView.
 */
package com.draratra.driver95128.webview;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.driver95128.MyApplication;

/**
 * 网页，地址来自 extra "webview_url"
 */
public class MyWebActivity extends AppCompatActivity {
    private WebView webView;

    /**
     * 从 Application 打开，不需要当前页面
     */
    public static void start(String url) {
        Intent intent = new Intent(MyApplication.getInstance(), MyWebActivity.class);
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("webview_url", url);
        MyApplication.getInstance().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页内跳转留在本页
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webview_url"));
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and only leaves the activity when no earlier page
        // remains.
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
