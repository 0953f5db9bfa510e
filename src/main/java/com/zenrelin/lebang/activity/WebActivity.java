/*
 * Sets the title from the "title" extra and loads the "url" extra in an embedded WebView with
 * JavaScript enabled.
 */
package com.zenrelin.lebang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenrelin.lebang.R;

/**
 * 网页：显示 extra "title" 为标题，在页面内打开 extra "url"
 */
public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((TextView) findViewById(R.id.tv_web_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView wv_web = (WebView) findViewById(R.id.wv_web);
        // Without this, pages that build their content with scripts would load but stay blank or
        // inert.
        wv_web.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page instead of handing off to a browser.
        wv_web.setWebViewClient(new WebViewClient());
        // The address comes from the same intent as the title; nothing here checks or rewrites it
        // before loading.
        wv_web.loadUrl(getIntent().getStringExtra("url"));
    }
}
