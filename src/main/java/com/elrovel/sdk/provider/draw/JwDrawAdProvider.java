/*
 * Builds draw ads from the server's own ad list, without any third-party SDK. load posts the work
 * to the SDK handler, and build makes one VideoView per ad, up to adCount. Each MQDrawAd's show
 * starts playback the first time it becomes visible. videoViews keeps every view built, so destroy
 * can stop them all.
 */
package com.elrovel.sdk.provider.draw;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.draw.MQDrawAd;
import com.elrovel.sdk.model.KuaiShuaAd;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.AdOpener;
import com.elrovel.sdk.utils.ErrorCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's own draw ads (the first adCount of kuaiShuaAd.ads), each a VideoView of its video.
 * An ad is shown and starts playing when show(container) finds the container visible; a click
 * opens it by its type.
 */
public class JwDrawAdProvider implements DrawNativeAdProvider {
    /**
     * Views from every load collect here until destroy clears them.
     */
    private final List<VideoView> videoViews = new ArrayList<>();

    @Override
    public void load(final Activity activity, final String adPlcId, final KuaiShuaAd kuaiShuaAd,
                     final int adCount, final DrawNativeAdCallBack callBack) {
        // the views are built and cached on the main thread, where the other providers deliver
        MQSDK.getInstance().handler.post(new Runnable() {
            @Override
            public void run() {
                build(activity, adPlcId, kuaiShuaAd, adCount, callBack);
            }
        });
    }

    private void build(final Activity activity, String adPlcId, KuaiShuaAd kuaiShuaAd, int adCount,
                       final DrawNativeAdCallBack callBack) {
        List<MQNativeAd> list = new ArrayList<>();
        // Stops at whichever limit is smaller: 5 ads with adCount 3 build three; 2 ads with
        // adCount 3 build two.
        for (int i = 0; i < kuaiShuaAd.ads.size() && i < adCount; i++) {
            final MoQiAd ad = kuaiShuaAd.ads.get(i);
            // Written onto the ad object itself, which AdOpener passes to the page it opens on a
            // click.
            ad.adPlcID = adPlcId;
            final VideoView videoView = new VideoView(activity);
            videoView.setVideoURI(Uri.parse(ad.videoUrl));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    callBack.onVideoPlayComplete();
                }
            });
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.onAdClick();
                    AdOpener.open(activity, ad);
                }
            });
            MQDrawAd drawAd = new MQDrawAd() {
                @Override
                public void show(View viewGroup) {
                    // The state is taken before super.show, so only a change from not showing to
                    // showing fires onAdShow and starts the video; repeated show calls on a
                    // visible container do neither again.
                    boolean wasShowing = isShowing;
                    super.show(viewGroup);
                    if (!wasShowing && isShowing) {
                        callBack.onAdShow();
                        // Playback begins here rather than at build time, so the video starts only
                        // once it is shown; onVideoStartPlay is reported right after start is
                        // called.
                        videoView.start();
                        callBack.onVideoStartPlay();
                    }
                }
            };
            drawAd.viewAd = videoView;
            videoViews.add(videoView);
            list.add(drawAd);
        }
        // Empty when the server list is empty or adCount is 0 or less; in that case a failure is
        // reported instead of an empty cache.
        if (list.isEmpty()) {
            callBack.onAdFail(ErrorCodes.LOAD_FAILED, "没有广告");
            return;
        }
        callBack.onAdCached(list);
    }

    @Override
    public void destroy() {
        for (VideoView videoView : videoViews) {
            // Each view is stopped, and the list is then emptied so a later destroy has nothing
            // left to stop.
            videoView.stopPlayback();
        }
        videoViews.clear();
    }
}
