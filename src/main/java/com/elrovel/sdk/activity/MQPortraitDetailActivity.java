/*
 * Shows a full-screen portrait landing page for one MoQiAd that arrives in the launching Intent,
 * with a blurred background, an icon, a name, a summary and an animated action button. onCreate
 * reads the ad, sets the layout and calls initViews. initViews registers a DownApkReceiver for
 * progress broadcasts, finds the views and fills them through bindAd. A click on the background or
 * the button reports an action event and then opens the installed app, downloads and installs an
 * APK, opens the system browser or starts MQWebViewActivity, depending on ad.type. The close icon
 * broadcasts type 4 and finishes, and onDestroy releases the receiver and the looping animator.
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
import android.graphics.drawable.Drawable;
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

public class MQPortraitDetailActivity extends Activity implements View.OnClickListener, DownApkReceiver.ProgressListener {
    /**
     * Key under which start() stores the ad and onCreate reads it back; both sides must use this
     * same key.
     */
    private static final String EXTRA_AD = "PARAMS_AD";
    private ImageView backgroundView;
    private ImageView iconView;
    private TextView nameView;
    private TextView infoView;
    private ProgressButton downloadButton;
    private ImageView closeView;
    private MoQiAd ad;
    private DownApkReceiver apkReceiver;

    /**
     * Endless wobble on the download button, started in bindAd and cancelled and cleared in
     * onDestroy.
     */
    public ObjectAnimator animator;

    /**
     * Static accessors give code that holds the activity access to its private state; this one
     * forwards to broadcastReward.
     */
    public static void sendReward(MQPortraitDetailActivity detail,int type)
    {
        detail.broadcastReward(type);
    }

    public static ImageView getIconView(MQPortraitDetailActivity detail)
    {
        return detail.iconView;
    }

    public static MoQiAd getAd(MQPortraitDetailActivity detail)
    {
        return detail.ad;
    }

    /**
     * 通知广告结果
     *
     * @param type 回调类型
     */
    private void broadcastReward(int type) {
        try {
            // Carries the callback type, plus the ad's order number and placement id when ad is
            // set; any failure while sending is swallowed.
            Intent intentAd = new Intent("com.call.REWARDCALLBACK");
            intentAd.putExtra("type", type);
            if (ad != null) {
                intentAd.putExtra("order", ad.orderNo);
                intentAd.putExtra("posId", ad.adPlcID);
            }
            sendBroadcast(intentAd);
        }catch (Exception e){
        }
    }

    public static void start(Context context, MoQiAd ad) {
        try {
            Intent intent = new Intent(context, MQPortraitDetailActivity.class);
            // onCreate reads this extra back with getSerializableExtra; launch failures are
            // ignored silently.
            intent.putExtra(EXTRA_AD, ad);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static ImageView getBackgroundView(MQPortraitDetailActivity detail)
    {
        return detail.backgroundView;
    }

    private void initViews() {
        try {
            // If registration throws, apkReceiver is set to null so that onDestroy skips
            // unregistering.
            apkReceiver = new DownApkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.progress.DOWN_INTENT");
            registerReceiver(apkReceiver, filter);
            apkReceiver.setProgressListener(this);
        } catch (Exception e) {
            apkReceiver = null;
        }


        closeView = findViewById(R.id.iv_close);
        iconView = findViewById(R.id.iv_apk_icon);
        nameView = findViewById(R.id.tv_apk_name);
        infoView = findViewById(R.id.tv_apk_info);
        downloadButton = findViewById(R.id.tv_apk_download);
        backgroundView = findViewById(R.id.bg);

        // Must run after every findViewById above, because bindAd writes into these views.
        bindAd();

        downloadButton.setBackgroundResource(R.drawable.bg_download);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports callback type 4 and action event 5 before finishing.
                sendReward(MQPortraitDetailActivity.this,4);
                getAd(MQPortraitDetailActivity.this).upActionEvent(5,"");
                finish();
            }
        });

        backgroundView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onDownloadProgress(int progress, String url) {
        LogUtils.log("progress", progress + "");
        // Only broadcasts whose url equals ad.clickUrl update the button; progress 40 for another
        // ad's url is ignored. Mode 1 switches the button to its progress display.
        if (ad == null) return;
        if (ad.clickUrl == null || !ad.clickUrl.equals(url)) return;
        if (downloadButton != null) {
            downloadButton.setButtonMode(1);
            downloadButton.setText("正在下载");
            downloadButton.setProgress(progress);
        }
    }

    private void bindAd() {
        if (ad == null) return;

        //背景
        BitmapLoader bitmapLoader = new BitmapLoader();
        // The string adID is parsed to an int for the loader; a loaded image is blurred with
        // radius 16 before it becomes the background.
        bitmapLoader.load(this, Integer.parseInt(ad.adID), ad.imgUrl, new BitmapLoader.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap blurredBitmap = BitmapUtils.blur(MQPortraitDetailActivity.this, bitmap, 16f);
                    Drawable drawable = new BitmapDrawable(MQPortraitDetailActivity.this.getResources(), blurredBitmap);
                    backgroundView.setImageDrawable(drawable);
                }
            }
        });

        //icon
        ImageLoader.load(ad.logoUrl != null && !TextUtils.isEmpty(ad.logoUrl) ? ad.logoUrl : AdConfig.tdLogo,
                new ImageLoader.ImageCallback<Bitmap>() {
                    @Override
                    public void onLoaded(Bitmap bitmap) {
                        // The icon source falls back to AdConfig.tdLogo when logoUrl is null or
                        // empty; a null bitmap leaves the view unchanged.
                        if (bitmap != null) {
                            iconView.setImageBitmap(bitmap);
                        }
                    }
                });

        //logo
        if (AdConfig.tdLogo != null && !TextUtils.isEmpty(AdConfig.tdLogo)) {
            // Loaded only when AdConfig.tdLogo is set; the logo view is looked up inside the
            // callback rather than kept in a field.
            ImageLoader.load(AdConfig.tdLogo, new ImageLoader.ImageCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        ((ImageView)findViewById(R.id.iv_logo)).setImageBitmap(bitmap);
                    }
                }
            });
        }

        nameView.setText(ad.name);
        infoView.setText(ad.summary);
        // Type "1" gets the download label, which becomes the open label when ad.pkg is installed;
        // other types get the details label. A non-empty MButName below overrides any of these.
        if (ad.type.equals("1")) {
            downloadButton.setText("立即下载");
            if (AppUtils.isInstalled(this, ad.pkg)) {
                downloadButton.setText("立即打开");
            }
        } else {
            downloadButton.setText("查看详情");
        }

        if (ad.MButName != null && !TextUtils.isEmpty(ad.MButName)) {
            downloadButton.setText(ad.MButName);
        }

        // Rotates through 0, 12, -12 and 0 degrees every 1100 ms and never stops on its own.
        animator = ObjectAnimator.ofFloat(downloadButton, "rotation", 0, 12, -12, 0);
        animator.setDuration(1100);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        if (ad == null) return;

        // Event 2 is reported on every click before branching, even when nothing opens afterwards
        // because clickUrl is null.
        ad.upActionEvent(2,"");

        if (ad.type.equals("1")) {// 下载app
            if (AppUtils.isInstalled(this, ad.pkg)) {
                AppUtils.openApp(this, ad.pkg);
            } else {
                // This callback's progress is dropped, so the button is updated only through
                // onDownloadProgress; the finished file goes to ApkInstaller.
                ApkDownloader.downloadApk(this, ad.clickUrl, ad, new ApkDownloader.DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onComplete(File apkFile) {
                        ApkInstaller.install(MQPortraitDetailActivity.this, apkFile);
                    }
                });
            }
        } else if (ad.type.equals("3")) {
            // 拉起系统浏览器
            if (ad != null) {
                // Type "3" opens the system browser and every other type opens the in-app web
                // view; both need a non-null clickUrl.
                String clickUrl = ad.clickUrl;
                if (clickUrl != null) {
                    BrowserUtils.openUrl(this, clickUrl);
                }
            }
        } else {
            // 打开webView
            if (ad != null) {
                String clickUrl = ad.clickUrl;
                if (clickUrl != null) {
                    MQWebViewActivity.start(this, clickUrl, ad);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews because bindAd depends on it; a missing extra leaves ad null, and
        // bindAd and onClick then return early.
        ad = (MoQiAd) getIntent().getSerializableExtra(EXTRA_AD);

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_landing_page);
        initViews();
    }

    @Override
    public void onDestroy() {
        if (apkReceiver != null) {
            // Unregisters only when registration in initViews succeeded.
            unregisterReceiver(apkReceiver);
        }

        if(animator != null){
            animator.cancel();
            animator = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key leaves the close icon or the ad actions as the only ways off
            // the page.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
