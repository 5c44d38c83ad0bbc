/*
 * Standalone screen that shows a title and loads a URL in a WebView. Both values are passed in as
 * Intent extras by start.
 */
package com.tellerel.gamesdk.pager.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tellerel.gamesdk.utils.CPResourceUtil;

/**
 * 内置浏览器：标题和网页
 */
public class BrowserActivity extends Activity {

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // A non-Activity context has no task to join, so startActivity would throw without
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name at runtime through CPResourceUtil, not through
        // R constants.
        setContentView(CPResourceUtil.getLayoutId("kyzh_fragment_web"));
        ((TextView) findViewById(CPResourceUtil.getId("tv_title"))).setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(CPResourceUtil.getId("web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
