/*
 * Loads feed ads through MQFeedNativeLoader and draw ads through TDDrawNativeLoader, with an
 * AdServerStub answering ReqNaturalAd, ReqDrawNativeAd and StatAd. Both own ads and the tt and gdt
 * platforms are covered. One Events object serves as both kinds of callback and logs every call,
 * appending " off main" to a cached event delivered elsewhere, so the exact-log asserts also check
 * the delivery thread. feed() waits for the first event itself; draw() only starts loading and
 * leaves waiting to the test.
 */
package com.elrovel.sdk.provider;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.DrawNativeAdCallBack;
import com.elrovel.sdk.callback.FeedNativeAdCallBack;
import com.elrovel.sdk.manager.MQNativeAd;
import com.elrovel.sdk.manager.draw.TDDrawNativeLoader;
import com.elrovel.sdk.manager.feed.MQFeedNativeLoader;
import com.elrovel.sdk.utils.ErrorCodes;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Feed and draw ads of each platform, loaded through their loaders against the ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedDrawAdTest {
    /**
     * The image served for the own feed ad, decoded with Android's Base64 and flags 0.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0);
    private AdServerStub server;
    private Application app;
    private Activity activity;
    private FrameLayout container;
    private final Events ev = new Events();

    /**
     * Plain ArrayLists: writes come from the main looper, which only runs while await idles it on
     * the test thread.
     */
    static class Events implements FeedNativeAdCallBack, DrawNativeAdCallBack {
        final List<String> log = new ArrayList<>();
        final List<MQNativeAd> ads = new ArrayList<>();
        public void onAdCached(MQNativeAd ad) { ads.add(ad); log.add("cached" + thread()); }
        /**
         * Logs the batch size, so a draw load of count 2 logs "cached 2".
         */
        public void onAdCached(List<MQNativeAd> list) { ads.addAll(list); log.add("cached " + list.size() + thread()); }
        /** Ads are delivered on the main thread. */
        static String thread() { return Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"; }
        public void onAdShow() { log.add("show"); }
        public void onAdClick() { log.add("click"); }
        public void onAdClose() { log.add("close"); }
        public void onAdFail(int code, String msg) { log.add("fail " + code); }
        public void onVideoStartPlay() { log.add("start"); }
        public void onVideoPlayComplete() { log.add("complete"); }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MQSDK.application = app;
        server = new AdServerStub();
        server.pointSdkHere(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Works like the splash test's waitFor, but the timeout message also shows the events logged
     * so far.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out; events " + ev.log, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** "type:platId" of every StatAd the server got, once it holds all of the expected ones. */
    private List<String> stats(String... expected) throws InterruptedException {
        List<String> got = new ArrayList<>();
        // got is rebuilt on every poll, so the returned list is the latest full snapshot;
        // containsAll lets it hold reports beyond the expected ones.
        await(() -> {
            got.clear();
            for (JSONObject o : server.received("StatAd")) got.add(o.optInt("type") + ":" + o.optInt("platId"));
            return got.containsAll(Arrays.asList(expected));
        });
        return got;
    }

    /**
     * Wraps the fields in a status 1001 answer with orderNo o1, loads at ADHIGH, and returns once
     * the first event, cached or fail, is logged.
     */
    private MQFeedNativeLoader feed(String slot, String answer) throws InterruptedException {
        server.answer("ReqNaturalAd", slot, "{\"status\":1001,\"orderNo\":\"o1\"," + answer + "}");
        MQFeedNativeLoader loader = new MQFeedNativeLoader(activity, slot, MQFeedNativeLoader.ADHIGH);
        loader.setNativeAdCallBack(ev);
        loader.loadAd();
        await(() -> !ev.log.isEmpty());
        return loader;
    }

    /**
     * Does not wait, so each test picks the event to wait on; count is passed to the loader
     * unchecked by the test.
     */
    private void draw(String slot, int count, String data) {
        server.answer("ReqDrawNativeAd", slot, "{\"status\":1001,\"data\":" + data + "}");
        TDDrawNativeLoader loader = new TDDrawNativeLoader(activity, slot, count);
        loader.setDrawNativeAdCallBack(ev);
        loader.loadAd();
    }

    @Test
    public void ownFeedImageAdShowsClicksOpensAndReports() throws Exception {
        // The image is served before the answer, so the cached ad view already holds a drawable.
        server.serveFile("/a.png", PNG);
        // The click URL is outside the stub; clicking starts an activity whose data is that URL.
        feed("f-own", "\"platID\":12,\"data\":[{\"adID\":\"31\",\"type\":\"3\",\"imgUrl\":\""
                + server.url("/a.png") + "\",\"clickUrl\":\"https://click.test/x\"}]");
        assertEquals(Arrays.asList("cached"), ev.log);
        View view = ev.ads.get(0).getADView();
        assertNotNull(((ImageView) view).getDrawable());
        container.addView(view);
        // show(container) logs show, and the click logs click.
        ev.ads.get(0).show(container);
        view.performClick();
        assertEquals(Arrays.asList("cached", "show", "click"), ev.log);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://click.test/x", opened.getDataString());
        // The server gets type 0 and type 2 reports for platform 12.
        stats("0:12", "2:12");
    }

    @Test
    public void ownFeedVideoAdPlaysAndPauses() throws Exception {
        // /v.mp4 is never served, yet the ad is still cached.
        MQFeedNativeLoader loader = feed("f-video", "\"platID\":0,\"data\":[{\"adID\":\"32\",\"videoUrl\":\""
                + server.url("/v.mp4") + "\"}]");
        ShadowVideoView video = shadowOf((VideoView) ev.ads.get(0).getADView());
        // play and stop on the loader drive the video view: START, then PAUSE.
        loader.play();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        loader.stop();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // The completion listener is called by hand, which logs complete after the start logged by
        // play.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(Arrays.asList("cached", "start", "complete"), ev.log);
    }

    @Test
    public void ttAndGdtFeedAdsShowClickAndReport() throws Exception {
        for (int plat = 1; plat <= 2; plat++) {
            ev.log.clear();
            ev.ads.clear();
            // For platforms, data is a single object with appID, posID and adID.
            feed("f-" + plat, "\"platID\":" + plat + ",\"data\":{\"appID\":\"app" + plat
                    + "\",\"posID\":\"pos\",\"adID\":\"4" + plat + "\"}");
            View view = ev.ads.get(0).getADView();
            container.addView(view);
            // No show(container) call: attaching and clicking the view is enough to log show and
            // click.
            view.performClick();
            assertEquals(Arrays.asList("cached", "show", "click"), ev.log);
            stats("0:" + plat, "2:" + plat);
        }
    }

    /**
     * A platform that cannot load is retried once with a new request, then failed and reported;
     * an answer without ads fails at once.
     */
    @Test
    public void failedFeedLoadRetriesOnceThenReports() throws Exception {
        // An empty posID makes platform 1 fail; the failure arrives with code 40000 after a second
        // request.
        feed("f-fail", "\"platID\":1,\"data\":{\"appID\":\"app1\",\"posID\":\"\",\"adID\":\"43\"}");
        assertEquals(Arrays.asList("fail 40000"), ev.log);
        assertEquals(2, server.received("ReqNaturalAd").size());
        stats("4:1");
        ev.log.clear();
        // platID 0 with an empty data object fails at once with LOAD_FAILED.
        feed("f-none", "\"platID\":0,\"data\":{}");
        assertEquals(Arrays.asList("fail " + ErrorCodes.LOAD_FAILED), ev.log);
    }

    @Test
    public void ownDrawAdsPlayWhenShown() throws Exception {
        // The %d gives three ads, with IDs 51, 52 and 53.
        String ad = "{\"adID\":\"5%d\",\"type\":\"3\",\"clickUrl\":\"https://click.test/d\",\"videoUrl\":\""
                + server.url("/d.mp4") + "\"}";
        // Three ads are offered but the count is 2, so the batch holds two ads.
        draw("d-own", 2, "{\"platform\":\"jw\",\"adID\":\"50\",\"ads\":[" + String.format(ad, 1) + ","
                + String.format(ad, 2) + "," + String.format(ad, 3) + "]}");
        await(() -> !ev.log.isEmpty());
        assertEquals(Arrays.asList("cached 2"), ev.log);
        VideoView view = (VideoView) ev.ads.get(1).getADView();
        container.addView(view);
        ev.ads.get(1).show(container);
        // Showing the second ad starts its video.
        assertEquals(ShadowVideoView.START, shadowOf(view).getCurrentVideoState());
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        // Completion comes before the click, which gives the expected order.
        view.performClick();
        assertEquals(Arrays.asList("cached 2", "show", "start", "complete", "click"), ev.log);
        assertEquals("https://click.test/d", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void ttAndGdtDrawAdsPlayWhenShown() throws Exception {
        for (String plat : new String[]{"tt", "gdt"}) {
            ev.log.clear();
            ev.ads.clear();
            draw("d-" + plat, 2, "{\"platform\":\"" + plat + "\",\"appID\":\"app-" + plat
                    + "\",\"posID\":\"pos\",\"adID\":\"60\"}");
            await(() -> ev.log.contains("cached 2"));
            View view = ev.ads.get(0).getADView();
            container.addView(view);
            // Once attached, the platform video starts and completes on its own, logging show,
            // start and complete without show(container).
            await(() -> ev.log.contains("complete"));
            view.performClick();
            assertEquals(plat, Arrays.asList("cached 2", "show", "start", "complete", "click"), ev.log);
        }
        // Platform tt reports under platId 1 and gdt under 2.
        stats("0:1", "2:1", "0:2", "2:2");
    }

    @Test
    public void drawCountOutsideOneToTwoFailsWithoutRequest() throws Exception {
        // The fail is asserted right after draw with no wait, so a count of 3 fails before loadAd
        // returns and sends no request.
        draw("d-bad", 3, "{}");
        assertEquals(Arrays.asList("fail " + ErrorCodes.PARAM_ERROR), ev.log);
        assertTrue(server.received("ReqDrawNativeAd").isEmpty());
    }
}
