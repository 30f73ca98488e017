/*
 * Opens the URL from the PARAMS_URL extra in a WebView that fills the activity, with JavaScript
 * and DOM storage turned on. The ad from PARAMS_AD is kept for the download listener. When the
 * page starts a download, ApkDownloader fetches it for that ad, and on completion ApkInstaller
 * installs the file; progress is ignored here.
 */
package com.elrovel.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrovel.sdk.download2.ApkDownloader;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.ApkInstaller;

import java.io.File;

/**
 * Shows an ad's landing page in a WebView; an APK the page offers is downloaded for the ad and
 * installed.
 */
public class MQWebViewActivity extends Activity {
    private static final String EXTRA_URL = "PARAMS_URL";
    private static final String EXTRA_AD = "PARAMS_AD";

    private WebView webView;

    /**
     * Any exception from building or starting the intent is caught and dropped, so the caller gets
     * no signal that the page did not open.
     */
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
        // Read once and captured by the listener, so every download from this page is tied to the
        // same ad.
        final MoQiAd ad = (MoQiAd) getIntent().getSerializableExtra(EXTRA_AD);
        // a download started from the page goes the way of the detail pages' download button
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Hands the download URL and the page's ad to ApkDownloader; onComplete installs
                // the resulting file right away.
                ApkDownloader.downloadApk(MQWebViewActivity.this, url, ad, new ApkDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onComplete(File apkFile) {
                        ApkInstaller.install(MQWebViewActivity.this, apkFile);
                    }
                });
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onDestroy() {
        // webView is assigned only in onCreate; the check skips destroy when no view was created.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
