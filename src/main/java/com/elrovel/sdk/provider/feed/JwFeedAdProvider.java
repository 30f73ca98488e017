/*
 * Builds one feed ad from the server's own JSON list. load posts build to the SDK handler. build
 * parses the first entry into a MoQiAd, then makes a VideoView when the ad has a videoUrl, or else
 * loads its image into an ImageView. cache wires up the click and hands the view to the callback.
 * The ad, the video view and the callback are kept in fields, so cache, play, stop and destroy can
 * reach them after load returns.
 */
package com.elrovel.sdk.provider.feed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.image.ImageLoader;
import com.elrovel.sdk.manager.feed.MQFeedAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.AdOpener;
import com.elrovel.sdk.utils.ErrorCodes;

import org.json.JSONArray;

/**
 * The server's own feed ad (the first of array): a VideoView for a video ad, else its image. The
 * ad is cached once its view is ready, shown when show(container) finds the container visible,
 * and a click opens it by its type.
 */
public class JwFeedAdProvider implements FeedNativeAdProvider {
    /**
     * The ad parsed in build; the click listener opens this one.
     */
    private MoQiAd ad;
    /**
     * Null for an image ad and after destroy; play, stop and destroy all check for it.
     */
    private VideoView videoView;
    /**
     * Set in build for use by play and the click listener, which run after load has returned.
     */
    private FeedNativeAdCallBack callBack;

    @Override
    public void load(final Activity activity, final String adPlcId, KuaiShuaAd kuaiShuaAd, int adType,
                     final String orderNo, final JSONArray array, final FeedNativeAdCallBack callBack) {
        // the views are built and cached on the main thread, where the other providers deliver
        MQSDK.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                build(activity, adPlcId, orderNo, array, callBack);
            }
        });
    }

    private void build(final Activity activity, String adPlcId, String orderNo, JSONArray array,
                       final FeedNativeAdCallBack callBack) {
        this.callBack = callBack;
        // Only the first entry of array is used; placement and order number go onto the ad for the
        // pages AdOpener starts.
        ad = new MoQiAd().fromJson(array.optJSONObject(0));
        ad.adPlcID = adPlcId;
        ad.orderNo = orderNo;
        final MQFeedAd feedAd = new MQFeedAd() {
            @Override
            public void show(View viewGroup) {
                // The state before and after super.show is compared, so onAdShow fires once, on
                // the change to showing; unlike the draw ad, playback waits for play().
                boolean wasShowing = isShowing;
                super.show(viewGroup);
                if (!wasShowing && isShowing) {
                    callBack.onAdShow();
                }
            }
        };
        // A non-empty videoUrl makes this a video ad, and the image is then never loaded.
        if (!TextUtils.isEmpty(ad.videoUrl)) {
            videoView = new VideoView(activity);
            videoView.setVideoURI(Uri.parse(ad.videoUrl));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    callBack.onVideoPlayComplete();
                }
            });
            // The video view is cached at once, without waiting for any video data.
            cache(activity, feedAd, videoView);
            return;
        }
        final ImageView imageView = new ImageView(activity);
        ImageLoader.load(ad.imgUrl, new ImageLoader.ImageCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                // A null bitmap means the image failed to load; the ad is reported as failed and
                // never cached.
                if (bitmap == null) {
                    callBack.onAdFail(ErrorCodes.LOAD_FAILED, "图片加载失败");
                    return;
                }
                imageView.setImageBitmap(bitmap);
                cache(activity, feedAd, imageView);
            }
        });
    }

    private void cache(final Activity activity, MQFeedAd feedAd, View view) {
        // Both kinds of view get the same click handling: report the click, then open the ad by
        // its type.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onAdClick();
                AdOpener.open(activity, ad);
            }
        });
        feedAd.viewAd = view;
        callBack.onAdCached(feedAd);
    }

    @Override
    public void play() {
        if (videoView != null) {
            // start also resumes a paused video, and onVideoStartPlay is reported on every call,
            // resumes included.
            videoView.start();
            callBack.onVideoStartPlay();
        }
    }

    @Override
    public void stop() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void destroy() {
        if (videoView != null) {
            videoView.stopPlayback();
            // Cleared so that later play or stop calls do nothing.
            videoView = null;
        }
    }
}
