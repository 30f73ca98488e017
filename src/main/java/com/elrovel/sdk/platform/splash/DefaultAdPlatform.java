/*
 * Shows an own splash ad end to end. ImageLoader fetches the image, then the view is built and a
 * one-second Handler countdown updates the skip label. The countdown and the skip click both go
 * through finish, whose finished flag makes the complete-or-skip and close callbacks fire once.
 * Countdown state lives in fields, so an instance serves one splash at a time.
 */
package com.elrovel.sdk.platform.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrovel.sdk.AdConfig;
import com.elrovel.sdk.Constants;
import com.elrovel.sdk.callback.SplashAdCallBack;
import com.elrovel.sdk.image.ImageLoader;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.AdOpener;
import com.elrovel.sdk.utils.ErrorCodes;

import org.json.JSONArray;

/**
 * Own splash ad (platID 0 or above 10): shows the first ad's image in the splash view with a skip
 * control counting down AdConfig.fullTime seconds. The end of the count completes the ad, the skip
 * control skips it, and either closes it; a click on the image opens the ad by its type.
 */
public class DefaultAdPlatform implements SplashAdLoader {

    /**
     * Main-looper handler that holds the countdown runnables; finish clears them all.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The seconds shown on the skip label, starting at AdConfig.fullTime.
     */
    private int secondsLeft;

    /**
     * Set by finish and never cleared in this code. Once it is true, ticks stop and further skip
     * clicks do nothing.
     */
    private boolean finished;

    @Override
    public void loadAd(final Activity activity, final ViewGroup view, String appId, String posId, int platID,
                       String orderNo, JSONArray ads, int isAllDxClickRate, final SplashAdCallBack callBack) {
        // Only the first ad is used, and ads must be non-null. A missing first entry gives a blank
        // MoQiAd whose null imgUrl makes ImageLoader answer null, which is reported as a load
        // failure.
        final MoQiAd ad = new MoQiAd().fromJson(ads.optJSONObject(0));
        // These three values are not in the JSON, but upActionEvent needs them for reporting.
        ad.platId = platID;
        ad.adPlcID = posId;
        ad.adtype = Constants.PublicAdType.OPENSCREENTYPE.getType();
        ImageLoader.load(ad.imgUrl, new ImageLoader.ImageCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                if (bitmap == null) {
                    callBack.onAdFail(ErrorCodes.LOAD_FAILED, "图片加载失败");
                    return;
                }
                // onAdCached comes first, and show then calls onAdShow at once, because the bitmap
                // is already decoded.
                callBack.onAdCached();
                show(activity, view, ad, bitmap, callBack);
            }
        });
    }

    /**
     * 展示图片和跳过按钮, 开始倒计时 (主线程)
     */
    private void show(final Activity activity, ViewGroup view, final MoQiAd ad, Bitmap bitmap,
                      final SplashAdCallBack callBack) {
        FrameLayout frame = new FrameLayout(activity);
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(bitmap);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onAdClick();
                // The click is reported before AdOpener opens the ad according to its type.
                AdOpener.open(activity, ad);
            }
        });
        frame.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        final TextView skip = new TextView(activity);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x80000000);
        // Converts 8 dp to pixels. At density 2.0, pad is 16 px, which gives 32 px horizontal
        // padding and 32 px margins.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        skip.setPadding(pad * 2, pad, pad * 2, pad);
        secondsLeft = AdConfig.fullTime;
        skip.setText(skipText());
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true, callBack);
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad * 2, pad * 2, pad * 2, pad * 2);
        frame.addView(skip, skipParams);

        // Removes any earlier content so the ad alone fills the splash view.
        view.removeAllViews();
        view.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        callBack.onAdShow();

        // The first tick comes one second after showing. With fullTime 5, ticks take secondsLeft
        // to 4, 3, 2 and 1 while updating the label, and the fifth tick reaches 0 and completes
        // about 5 s after show. A fullTime of 1 or less completes on the first tick.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the chain if finish already ran, though removeCallbacksAndMessages
                // normally keeps such a tick from running at all.
                if (finished) return;
                secondsLeft--;
                if (secondsLeft <= 0) {
                    finish(false, callBack);
                } else {
                    skip.setText(skipText());
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private String skipText() {
        return "跳过 " + secondsLeft;
    }

    /**
     * 倒计时结束或跳过, 只结束一次
     */
    private void finish(boolean skipped, SplashAdCallBack callBack) {
        if (finished) return;
        finished = true;
        // Drops the pending tick and anything else posted to this handler, so the label stops
        // changing and completion cannot follow a skip.
        handler.removeCallbacksAndMessages(null);
        if (skipped) {
            callBack.onAdSkipped();
        } else {
            callBack.onAdComplete();
        }
        // Close always follows skip or complete, so each finish gives the callback exactly two
        // calls.
        callBack.onAdClose();
    }
}
