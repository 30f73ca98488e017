/*
 * Plays the ads passed in the PARAMS_ADS extra one after another in a single VideoView. onCreate
 * builds the full-screen view, wires the prepared, completion, error and click listeners, then
 * calls play(0). On completion it plays the next index, or after the last one broadcasts, opens
 * the page chosen by the overridable openDetail and finishes. index is the ad on screen,
 * shownIndex stops a show being reported twice, and position carries the playback point across
 * onPause and onResume.
 */
package com.elrovel.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.receiver.VideoCallReceiver;
import com.elrovel.sdk.utils.AdOpener;
import com.elrovel.sdk.videocache.VideoCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a reward slot's videos one after another (the cached file when there is one, else the
 * URL), then opens the last ad's detail page. Sends com.call.REWARDCALLBACK: 1 when the first video
 * shows, 11 on a click, 2 when the last one finishes, 3 on a play error.
 */
public class MQPortraitVideoActivity extends Activity {
    /**
     * The key shared by open and onCreate; the list travels in the intent as a Serializable
     * ArrayList.
     */
    private static final String EXTRA_ADS = "PARAMS_ADS";
    private List<MoQiAd> ads;
    private int index;
    /**
     * Highest index already reported as shown; it starts at -1 so ad 0 counts on its first
     * prepare.
     */
    private int shownIndex = -1;
    /**
     * Playback point in ms saved by onPause. play resets it to 0 so a new video never resumes at
     * the old one's point.
     */
    private int position;
    private VideoView videoView;

    public static void launch(Activity activity, List<MoQiAd> ads) {
        open(activity, MQPortraitVideoActivity.class, ads);
    }

    /**
     * Copies the list into an ArrayList so it can go into the intent. Any exception from starting
     * the page is caught and dropped, and the caller gets no callback.
     */
    static void open(Activity activity, Class<? extends MQPortraitVideoActivity> page, List<MoQiAd> ads) {
        try {
            Intent intent = new Intent(activity, page);
            intent.putExtra(EXTRA_ADS, new ArrayList<>(ads));
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the extra that open stored.
        ads = (List<MoQiAd>) getIntent().getSerializableExtra(EXTRA_ADS);

        // requestWindowFeature must come before setContentView, so it runs here, before the view
        // is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onVideoShown();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoFinished();
            }
        });
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // the completion listener is not called after the error.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onPlayError(what, extra);
                return true;
            }
        });
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current index, so the click reports the ad now playing: broadcast 11,
                // action event 2, then AdOpener opens it.
                MoQiAd ad = ads.get(index);
                VideoCallReceiver.send(MQPortraitVideoActivity.this, 11, ad);
                ad.upActionEvent(2, "");
                AdOpener.open(MQPortraitVideoActivity.this, ad);
            }
        });

        play(0);
    }

    private void play(int i) {
        index = i;
        position = 0;
        MoQiAd ad = ads.get(i);
        // Local cache first: the file path VideoCache gives for the URL is used when that file
        // exists, otherwise the URL is streamed.
        File cached = new File(VideoCache.getCachePath(this, ad.videoUrl));
        if (cached.exists()) {
            videoView.setVideoPath(cached.getAbsolutePath());
        } else {
            videoView.setVideoURI(Uri.parse(ad.videoUrl));
        }
        videoView.start();
    }

    /** Prepared again after a pause, so each video counts as shown once. */
    private void onVideoShown() {
        // For example, with index 1 playing, the first prepare sets shownIndex to 1 and reports; a
        // later re-prepare sees 1 >= 1 and returns.
        if (shownIndex >= index) return;
        shownIndex = index;
        // Only the first video sends broadcast 1, but every video gets its own action event 0.
        if (index == 0) {
            VideoCallReceiver.send(this, 1, ads.get(0));
        }
        ads.get(index).upActionEvent(0, "");
    }

    private void onVideoFinished() {
        MoQiAd ad = ads.get(index);
        // Action event 1 is sent for every finished video, including the last one.
        ad.upActionEvent(1, "");
        // With 3 ads, finishing index 0 or 1 plays the next one; finishing index 2 sends broadcast
        // 2, opens the detail page and finishes.
        if (index < ads.size() - 1) {
            play(index + 1);
            return;
        }
        VideoCallReceiver.send(this, 2, ad);
        openDetail(ad);
        finish();
    }

    /**
     * One failed video ends the whole sequence; the remaining ads are not played.
     */
    private void onPlayError(int what, int extra) {
        MoQiAd ad = ads.get(index);
        VideoCallReceiver.send(this, 3, ad);
        ad.upActionEvent(4, what + "-" + extra);
        finish();
    }

    /** The detail page shown after the last video. */
    protected void openDetail(MoQiAd ad) {
        MQPortraitDetailActivity.start(this, ad);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The saved point lets onResume continue the same video from where it stopped.
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A position of 0 (right after play, or paused before any progress) skips the seek and
        // leaves playback to the normal prepare path.
        if (position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the sequence cannot be left early; other keys behave as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
