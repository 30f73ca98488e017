/*
 * Shows a full-screen landscape detail page for one MoQiAd taken from the launching intent: a
 * blurred background, an icon, a name, a summary and a wobbling action button. Taps on the
 * background or the button report a click. The ad's type string then picks the action: "1" opens
 * or downloads and installs an app, "3" opens the system browser, and any other type opens an
 * in-app web page. A broadcast receiver registered in initViews feeds download progress back into
 * the button while the page is open. onDestroy unregisters that receiver and stops the button
 * animation.
 */
package com.elrovel.sdk.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovel.sdk.AdConfig;
import com.elrovel.sdk.R;
import com.elrovel.sdk.download2.ApkDownloader;
import com.elrovel.sdk.image.ImageLoader;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.receiver.DownApkReceiver;
import com.elrovel.sdk.utils.ApkInstaller;
import com.elrovel.sdk.utils.AppUtils;
import com.elrovel.sdk.utils.BitmapLoader;
import com.elrovel.sdk.utils.BitmapUtils;
import com.elrovel.sdk.utils.BrowserUtils;
import com.elrovel.sdk.utils.LogUtils;

import java.io.File;

public class MQLandscapeDetailActivity extends Activity implements View.OnClickListener, DownApkReceiver.ProgressListener {

    /**
     * Key shared by launch and onCreate; the ad travels as a Serializable extra under it.
     */
    private static final String EXTRA_AD_KEY = "PARAMS_AD";
    private ImageView closeButton;
    private ImageView apkIconView;
    private TextView nameView;
    private TextView infoView;
    private ProgressButton downloadButton;
    private ImageView backgroundView;
    private MoQiAd ad;
    private DownApkReceiver receiver;
    /**
     * Endless rotation on the download button, kept in a field so onDestroy can cancel it.
     */
    private ObjectAnimator valueAnim;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is missing; populateViews and onClick then return early.
        ad = (MoQiAd) getIntent().getSerializableExtra(EXTRA_AD_KEY);
        // 全屏样式
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置当前窗口为全屏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Stays after requestWindowFeature, because Android rejects window features once content
        // is set.
        setContentView(R.layout.activity_ks_landscape_detail);
        initViews();
    }

    private void initViews() {
        // If registration throws, receiver is nulled so onDestroy skips unregistering, and the
        // button never shows progress.
        try {
            //用于接收下载广播
            receiver = new DownApkReceiver();
            IntentFilter abFilter = new IntentFilter();
            // Only broadcasts with this action reach onDownloadProgress, which further filters
            // them by URL.
            abFilter.addAction("com.progress.DOWN_INTENT");
            registerReceiver(receiver, abFilter);
            receiver.setProgressListener(this);
        } catch (Exception e) {
            receiver = null;
        }
        //关闭按钮
        closeButton = findViewById(R.id.iv_close);
        apkIconView = findViewById(R.id.iv_apk_icon);
        nameView = findViewById(R.id.tv_apk_name);
        infoView = findViewById(R.id.tv_apk_info);
        downloadButton = findViewById(R.id.tv_apk_download);
        backgroundView = findViewById(R.id.bg);
        //渲染页面
        populateViews();

        // A separate listener is needed because the activity's own onClick already serves the
        // background and download button.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //自定义的广播回调
                sendRewardBroadcast(4);
                //关闭按钮上报
                ad.upActionEvent(5, "");
                finish();
            }
        });
        backgroundView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    private void populateViews() {
        if (ad == null) return;
        // adID must be a decimal integer string, since parseInt throws otherwise; a null bitmap
        // leaves the background untouched.
        new BitmapLoader().load(this, Integer.parseInt(ad.adID), ad.imgUrl, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap background) {
                if (background != null) {
                    // Blurs with radius 16 before display, so the image reads as a backdrop behind
                    // the text.
                    background = BitmapUtils.blur(MQLandscapeDetailActivity.this, background, 16.0F);
                    backgroundView.setImageDrawable(new BitmapDrawable(getResources(), background));
                }
            }
        });

        // Falls back to the shared AdConfig.tdLogo when the ad carries no logo of its own.
        String url = TextUtils.isEmpty(ad.logoUrl) ? AdConfig.tdLogo : ad.logoUrl;
        ImageLoader.load(url, new ImageLoader.ImageCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    apkIconView.setImageBitmap(bitmap);
                }
            }
        });

        // The separate iv_logo view is filled only when tdLogo is set.
        if (!TextUtils.isEmpty(AdConfig.tdLogo)) {
            ImageLoader.load(AdConfig.tdLogo, new ImageLoader.ImageCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        ((ImageView) findViewById(R.id.iv_logo)).setImageBitmap(bitmap);
                    }
                }
            });
        }

        nameView.setText(ad.name);
        infoView.setText(ad.summary);
        // Type "1" shows 下载, or 打开 when the package is installed; other types show 查看详情. A
        // non-empty MButName overrides all of them, e.g. type "1", installed, MButName "Play"
        // shows "Play".
        if(ad.type.equals("1")) {
            downloadButton.setText("下载");
            if (AppUtils.isInstalled(this, ad.pkg)) {
                downloadButton.setText("打开");
            }
        }else {
            downloadButton.setText("查看详情");

        }

        if(!TextUtils.isEmpty(ad.MButName)){
            downloadButton.setText(ad.MButName);
        }
        // Swings 0 → 12 → -12 → 0 degrees every 1100 ms, repeating until cancelled.
        valueAnim = ObjectAnimator.ofFloat(downloadButton, "rotation", 0f, 12f, -12f, 0);
        valueAnim.setDuration(1100);
        valueAnim.setRepeatCount(ValueAnimator.INFINITE);
        valueAnim.start();
    }

    /**
     * type is the event code (4 for close); order and posId are added only when ad is non-null,
     * and send failures are swallowed.
     */
    private void sendRewardBroadcast(int type) {
        try {
            Intent intent = new Intent("com.call.REWARDCALLBACK");
            intent.putExtra("type", type);
            if (ad != null) {
                intent.putExtra("order", ad.orderNo);
                intent.putExtra("posId", ad.adPlcID);
            }
            sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Any exception from startActivity is swallowed, so a failed launch shows nothing to the
     * caller.
     */
    public static void launch(Context context, MoQiAd ad) {
        try {
            context.startActivity(new Intent(context, MQLandscapeDetailActivity.class).putExtra(EXTRA_AD_KEY, ad));
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        if (valueAnim != null) {
            valueAnim.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void onDownloadProgress(int progress, String url) {
        LogUtils.log("progress", "" + progress);
        // Matching on clickUrl ignores progress broadcasts for other downloads; the button
        // switches with mode 1 and shows the percentage.
        if (this.ad != null && this.ad.clickUrl != null && this.ad.clickUrl.equals(url)) {
            if (this.downloadButton != null) {
                this.downloadButton.setButtonMode(1);
                this.downloadButton.setText("正在下载");
                this.downloadButton.setProgress(progress);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the page stays open; the close button calls finish instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //屏蔽返回键
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.ad == null) {
            return;
        }
        //上报广告点击事件
        ad.upActionEvent(2, "");
        if(ad.type.equals("1")) {
            if (AppUtils.isInstalled(this, ad.pkg)) {
                AppUtils.openApp(this, ad.pkg);
            } else {
                // onProgress is left empty; the button's progress comes only through
                // onDownloadProgress broadcasts.
                ApkDownloader.downloadApk(this, ad.clickUrl, ad,new ApkDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onComplete(File file) {
                        // Hands the finished file to the installer with this activity as context.
                        ApkInstaller.install(MQLandscapeDetailActivity.this, file);
                    }
                });
            }
        }else if(ad.type.equals("3")){
            //使用系统浏览器打开
            if(ad != null && ad.clickUrl != null){
                BrowserUtils.openUrl(this,ad.clickUrl);
            }
        }else {
            // Every type other than "1" and "3", including unknown strings, opens the in-app web
            // page with the ad.
            if(ad != null && ad.clickUrl != null){
                MQWebViewActivity.start(this, ad.clickUrl,ad);
            }
        }
    }
}
