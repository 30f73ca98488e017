/*
 * Robolectric tests for MQRewardVideoLoader against a local AdServerStub. Each test scripts the
 * stub's ReqRewardAd answer for a position id and builds a loader with loader(). That loader's
 * callback appends one name per event to events. The test then calls loadAD and showAD and drives
 * the started activities, VideoView listeners and looper by hand. Callbacks come from both
 * background threads and the main thread, so the order checks read the shared, synchronized events
 * list after await() has pumped the main looper.
 */
package com.elrovel.sdk.manager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.R;
import com.elrovel.sdk.activity.MQPortraitDetailActivity;
import com.elrovel.sdk.activity.MQPortraitVideoActivity;
import com.elrovel.sdk.activity.MQWebRewardActivity;
import com.elrovel.sdk.activity.MQWebViewActivity;
import com.elrovel.sdk.callback.RewardVideoADCallBack;
import com.elrovel.sdk.utils.ErrorCodes;
import com.elrovel.sdk.videocache.VideoCache;
import com.elrovel.stub.AdServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Reward video: load, cache, play, detail page and the TT / GDT paths, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {
    private Application app;
    private AdServerStub server;
    private Activity host;
    /**
     * Synchronized because callbacks may append from loader threads while the test thread reads
     * the list.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MQSDK.application = app;
        server = new AdServerStub();
        server.pointSdkHere(app);
        // initSdk runs after the stub is pointed at the app, so the SDK's requests go to the stub.
        MQSDK.getInstance().initSdk(app, "app123", "key456");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void ownAdVideoIsCachedAndItsLoadTimeReported() throws Exception {
        byte[] video = {1, 2, 3, 4, 5, 6, 7, 8};
        server.serveFile("/files/v1.mp4", video);
        String url = server.url("/files/v1.mp4");
        answerOwnAds("pos-c", ad("7", "o1", url));
        loader("pos-c").loadAD();
        await(() -> events.contains("cached"));
        // Exactly two events in this order: the load callback, then the cached callback once the
        // file is stored.
        assertEquals(Arrays.asList("load", "cached"), events);
        // The cached file at VideoCache.getCachePath holds exactly the eight served bytes.
        assertArrayEquals(video, Files.readAllBytes(new File(VideoCache.getCachePath(app, url)).toPath()));
        await(() -> !server.received("UploadLoadFileTime").isEmpty());
        assertEquals(7, server.lastReceived("UploadLoadFileTime").getInt("adID"));
    }

    /** With a full cache, storing the first video drops the oldest and streaming the second none. */
    @Test
    public void ownAdsPlayInTurnOpenOnClickThenDetailPageClosesTheReward() throws Exception {
        // The cache folder is the parent of the path for any key, here "x". It is emptied so only
        // this test's files count.
        File dir = new File(VideoCache.getCachePath(app, "x")).getParentFile();
        dir.mkdirs();
        for (File f : dir.listFiles()) f.delete();
        // Ten files, old0 to old9, with modified times of 1000 to 10000 ms, so old0 is the oldest.
        for (int i = 0; i < 10; i++) {
            File old = new File(dir, "old" + i);
            assertTrue(old.createNewFile() && old.setLastModified(1000L * (i + 1)));
        }
        server.serveFile("/files/v1.mp4", new byte[]{1, 2, 3});
        String url1 = server.url("/files/v1.mp4"), url2 = server.url("/files/v2.mp4");
        answerOwnAds("pos-r", ad("7", "o1", url1) + "," + ad("8", "o2", url2));
        MQRewardVideoLoader loader = loader("pos-r");
        loader.loadAD();
        await(() -> events.contains("cached"));
        // After v1 is stored the folder still holds ten files and old0 is gone, so one cached
        // video replaced the oldest file.
        assertEquals(10, dir.list().length);
        assertFalse(new File(dir, "old0").exists());

        loader.showAD(host);
        MQPortraitVideoActivity page = Robolectric.buildActivity(MQPortraitVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowVideoView player = shadowOf(videoView(page));
        // The first ad plays from the cached file path, not from its URL.
        assertEquals(VideoCache.getCachePath(app, url1), player.getVideoPath()); // the cached file
        // Prepared then completed moves the page on to the second ad, which was never cached.
        player.getOnPreparedListener().onPrepared(null);
        player.getOnCompletionListener().onCompletion(null);
        // The second ad is set as a URI and streamed, so the folder count stays at ten.
        assertEquals(url2, player.getVideoURIString()); // the uncached second ad streams
        assertEquals(10, dir.list().length);
        videoView(page).performClick();
        await(() -> events.contains("click"));
        assertEquals(MQWebViewActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Completing the second ad reports complete and then starts the detail page.
        player.getOnCompletionListener().onCompletion(null);
        await(() -> events.contains("complete"));

        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MQPortraitDetailActivity.class.getName(), detail.getComponent().getClassName());
        Robolectric.buildActivity(MQPortraitDetailActivity.class, detail).setup().get()
                .findViewById(R.id.iv_close).performClick();
        await(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "cached", "show", "click", "reward", "complete", "close"), events);
        await(() -> !server.received("ReqRewardAd/threeReport").isEmpty());
        JSONObject three = server.lastReceived("ReqRewardAd/threeReport");
        // The threeReport fields are joined so one check covers user id, position, amount and
        // name, all set by loader().
        assertEquals("u1 pos-r 5 coin", three.getString("userId") + " " + three.getString("adPlcID")
                + " " + three.getInt("rewardAmount") + " " + three.getString("rewardName"));
    }

    @Test
    public void showBeforeLoadThenReloadThenPlayErrorThenSecondShow() throws Exception {
        answerOwnAds("pos-e", ad("9", "o9", server.url("/files/live.m3u8")));
        MQRewardVideoLoader loader = loader("pos-e");
        // Showing before any load fails synchronously with NOT_LOADED and starts nothing.
        loader.showAD(host);
        assertEquals(Arrays.asList("fail " + ErrorCodes.NOT_LOADED), events);
        loader.loadAD();
        await(() -> events.contains("cached")); // m3u8 is not cached, reported at once
        loader.loadAD();
        // Waits until a second cached event appears after the first.
        await(() -> events.lastIndexOf("cached") > events.indexOf("cached"));
        loader.showAD(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(1, ((List<?>) start.getSerializableExtra("PARAMS_ADS")).size()); // the reload's ad only
        MQPortraitVideoActivity page = Robolectric.buildActivity(MQPortraitVideoActivity.class, start).setup().get();
        // Any error from the player fails the show with VIDEO_PLAY_ERROR and finishes the page.
        shadowOf(videoView(page)).getOnErrorListener().onError(null, 1, -1004);
        await(() -> events.contains("fail " + ErrorCodes.VIDEO_PLAY_ERROR));
        assertTrue(page.isFinishing());
        // A loaded ad that was already shown, even one that failed to play, answers ALREADY_SHOWN.
        loader.showAD(host);
        assertEquals("fail " + ErrorCodes.ALREADY_SHOWN, events.get(events.size() - 1));
    }

    @Test
    public void webPageRewardsAfterItsCountdownAndClosesOnlyThen() throws Exception {
        // Replacing the first "{" puts banmod 2 as the first field of the ad object, which sends
        // showAD to MQWebRewardActivity.
        answerOwnAds("pos-w", ad("5", "o5", server.url("/files/w.mp4")).replace("{", "{\"banmod\":2,"));
        MQRewardVideoLoader loader = loader("pos-w");
        loader.loadAD();
        await(() -> events.contains("cached"));
        loader.showAD(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(MQWebRewardActivity.class.getName(), start.getComponent().getClassName());
        MQWebRewardActivity page = Robolectric.buildActivity(MQWebRewardActivity.class, start).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(0);
        // The web reward page loads the ad's clickUrl, /land.
        assertEquals(server.url("/land"), shadowOf(web).getLastLoadedUrl());
        // The show callback only fires once the page reports it has finished loading.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url("/land"));
        await(() -> events.contains("show"));
        // For 15 simulated seconds the second child ignores clicks and no reward is given. After
        // that, a click closes the page.
        for (int second = 1; second <= 15; second++) {
            root.getChildAt(1).performClick(); // no close before the reward
            assertFalse(page.isFinishing() || events.contains("reward"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        root.getChildAt(1).performClick();
        await(() -> events.contains("close"));
        assertEquals(Arrays.asList("load", "cached", "show", "reward", "complete", "close"), events);
    }

    @Test
    public void failedRequestIsRetriedOnceAndUnreadableAnswerTwiceThenFails() throws Exception {
        // Status 1002 carries the error code 77 in info, so the failure reports 77 after two
        // requests: the first and one retry.
        server.answer("ReqRewardAd", "pos-f", "{\"status\":1002,\"info\":{\"code\":77,\"msg\":\"no ad\"}}");
        MQRewardVideoLoader loader = loader("pos-f");
        loader.loadAD();
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("fail 77"), events);
        assertEquals(2, server.received("ReqRewardAd").size());
        events.clear();
        server.answer("ReqRewardAd", "pos-p", "{\"status\":1001,\"orderNo\":\"r1\",\"data\":[]}"); // no platID
        loader("pos-p").loadAD();
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("fail " + ErrorCodes.LOAD_FAILED), events);
        // Five requests in total: two for pos-f, then three for pos-p, whose answer has no platID.
        assertEquals(5, server.received("ReqRewardAd").size());
    }

    @Test
    public void ttAndGdtAdsRewardAndClose() throws Exception {
        // Each row holds a position id, a platID and an adID; TT uses platID 1 and GDT uses 2.
        String[][] plats = {{"pos-tt", "1", "31"}, {"pos-gdt", "2", "32"}};
        for (String[] p : plats) {
            events.clear();
            server.answer("ReqRewardAd", p[0], "{\"status\":1001,\"platID\":" + p[1] + ",\"orderNo\":\"n"
                    + p[1] + "\",\"data\":{\"appID\":\"third-app\",\"posID\":\"code-" + p[1] + "\",\"adID\":\"" + p[2] + "\"}}");
            MQRewardVideoLoader loader = loader(p[0]);
            loader.loadAD();
            await(() -> events.contains("cached"));
            loader.showAD(host);
            assertTrue(p[0] + events, events.containsAll(Arrays.asList("load", "show", "reward", "complete", "close")));
            assertEquals("close", events.get(events.size() - 1));
            // threeReport counts add up across rows, so after TT (platID 1) there is one and after
            // GDT (platID 2) there are two.
            await(() -> server.received("ReqRewardAd/threeReport").size() == Integer.parseInt(p[1]));
            JSONObject three = server.lastReceived("ReqRewardAd/threeReport");
            assertEquals(p[2], three.getString("adID"));
            assertEquals(Integer.parseInt(p[1]), three.getInt("platID"));
        }
    }

    /**
     * User u1, reward coin and amount 5 are the values the threeReport checks expect.
     */
    private MQRewardVideoLoader loader(String posId) {
        MQRewardVideoLoader loader = new MQRewardVideoLoader(host, posId,
                new MQRewardProperty().setUserID("u1").setRewardName("coin").setRewardCount(5));
        loader.setRewardVideoADCallBack(new RewardVideoADCallBack() {
            public void onADLoad() { events.add("load"); }
            public void onReward() { events.add("reward"); }
            public void onVideoCached(String s) { events.add("cached"); }
            public void onVideoComplete() { events.add("complete"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdFail(int code, String message) { events.add("fail " + code); }
        });
        return loader;
    }

    private static VideoView videoView(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // Relies on the video page nesting its VideoView as the first child of the first child of
        // the content view.
        return (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * Wraps the ad objects in an answer with status 1001 and platID 0, so the loader takes them as
     * its own ads.
     */
    private void answerOwnAds(String posId, String ads) {
        server.answer("ReqRewardAd", posId, "{\"status\":1001,\"platID\":0,\"orderNo\":\"r1\","
                + "\"isAllDxClickRate\":0,\"data\":[" + ads + "]}");
    }

    private String ad(String id, String orderNo, String videoUrl) {
        // Every ad is type "2" with clickUrl /land, so a click opens MQWebViewActivity.
        return "{\"adID\":\"" + id + "\",\"orderNo\":\"" + orderNo + "\",\"videoUrl\":\"" + videoUrl
                + "\",\"type\":\"2\",\"clickUrl\":\"" + server.url("/land") + "\",\"name\":\"Ad " + id + "\"}";
    }

    /**
     * Idles before sleeping, so work posted to the main looper runs before the first wait. It
     * gives up after five seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
