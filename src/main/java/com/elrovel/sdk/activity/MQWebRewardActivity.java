/*
 * Loads a URL into a full-screen WebView with a countdown label in the top-right corner. The first
 * onPageFinished sets shown, broadcasts 1 and posts a Runnable on the main handler that ticks once
 * a second. When secondsLeft reaches 0, the Runnable sets rewarded, replaces the number with the
 * close text and broadcasts 2. The label's click finishes the page only once rewarded is set, and
 * back is swallowed. A main-frame load error before shown ends the page, and onDestroy removes any
 * pending tick.
 */
package com.elrovel.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.receiver.VideoCallReceiver;

/**
 * A reward ad shown as a web page (banmod 2). Sends the same com.call.REWARDCALLBACK broadcasts as
 * the video pages: 1 when the page has loaded, 11 when the user follows a link, 2 once the page
 * has been shown for REWARD_SECONDS, 3 when the page fails to load, and 4 when it is closed, which
 * is possible only after the reward.
 */
public class MQWebRewardActivity extends Activity {
    private static final String EXTRA_URL = "PARAMS_URL";
    private static final String EXTRA_AD = "PARAMS_AD";
    private static final int REWARD_SECONDS = 15;
    /**
     * A main-looper handler, because every tick updates closeView and must run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MoQiAd ad;
    private WebView webView;
    private TextView closeView;
    /**
     * shown is set once, by onPageFinished; after that, later page finishes do nothing and load
     * errors no longer close the page.
     */
    private boolean shown = false;
    private boolean rewarded = false;
    /**
     * Counts down from REWARD_SECONDS to 0, one step per tick.
     */
    private int secondsLeft = REWARD_SECONDS;

    public static void start(Activity activity, String url, MoQiAd ad) {
        try {
            Intent intent = new Intent(activity, MQWebRewardActivity.class);
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_AD, ad);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Each tick decrements first. The first tick, 1000 ms after the page loaded, shows 14; the
     * fifteenth, at 15 s, reaches 0 and grants the reward without posting again.
     */
    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                closeView.setText(String.valueOf(secondsLeft));
                handler.postDelayed(this, 1000);
                return;
            }
            rewarded = true;
            closeView.setText("关闭");
            // Broadcast 2 and action event 1 are the same signals the video pages send when their
            // last video finishes.
            VideoCallReceiver.send(MQWebRewardActivity.this, 2, ad);
            ad.upActionEvent(1, "");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = (MoQiAd) getIntent().getSerializableExtra(EXTRA_AD);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        closeView = new TextView(this);
        closeView.setTextColor(Color.WHITE);
        // 0x80000000 is half-transparent black, so the page stays visible under the label; the
        // padding and margins below are raw pixels.
        closeView.setBackgroundColor(0x80000000);
        closeView.setPadding(24, 12, 24, 12);
        closeView.setText(String.valueOf(REWARD_SECONDS));
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        closeParams.setMargins(24, 24, 24, 24);
        root.addView(closeView, closeParams);
        setContentView(root);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before the reward do nothing; together with the swallowed back key, this
                // keeps the page open for the whole countdown.
                if (!rewarded) return;
                VideoCallReceiver.send(MQWebRewardActivity.this, 4, ad);
                ad.upActionEvent(5, "");
                finish();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Redirects and later navigations call onPageFinished again; the shown flag limits
                // the broadcast, the event and the countdown to one each.
                if (shown) return;
                shown = true;
                VideoCallReceiver.send(MQWebRewardActivity.this, 1, ad);
                ad.upActionEvent(0, "");
                handler.postDelayed(countdown, 1000);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only navigations with a user gesture count as clicks, so redirects and script
                // loads pass without a broadcast; returning false lets the WebView load the link
                // itself.
                if (request.hasGesture()) {
                    VideoCallReceiver.send(MQWebRewardActivity.this, 11, ad);
                    ad.upActionEvent(2, "");
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Sub-resource failures are ignored, and so is a main-frame failure once the page
                // has shown, so a later error cannot cut the countdown short.
                if (!request.isForMainFrame() || shown) return;
                VideoCallReceiver.send(MQWebRewardActivity.this, 3, ad);
                // The detail is the error code and description joined by a dash; for example, code
                // -2 with description d gives "-2-d".
                ad.upActionEvent(4, error.getErrorCode() + "-" + error.getDescription());
                finish();
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onDestroy() {
        // Removing the tick stops a pending run from touching the views of a destroyed page;
        // destroy then releases the WebView.
        handler.removeCallbacks(countdown);
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
