package com.elrovel.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrovel.sdk.model.MoQiAd;

/**
 * Shows an ad's landing page in a WebView.
 */
public class MQWebViewActivity extends Activity {
    private static final String EXTRA_URL = "PARAMS_URL";
    private static final String EXTRA_AD = "PARAMS_AD";

    private WebView webView;

    public static void start(Context context, String url, MoQiAd ad) {
        try {
            Intent intent = new Intent(context, MQWebViewActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_AD, ad);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // links stay in this page
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
