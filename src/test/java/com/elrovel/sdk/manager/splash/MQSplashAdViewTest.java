/*
 * Drives MQSplashAdView end to end under Robolectric, with an AdServerStub answering ReqSplashAd
 * and collecting StatAd reports. Each test builds an answer, either an ad carrying its own image
 * or a platform's slot data, and hands it to load(). load() attaches a fresh view to the
 * container, logs every callback into events and pumps the main looper until a show or fail
 * arrives. Tests then advance main-looper time with idleFor to drive the countdown, and read the
 * sorted reports through stats(). setUp must run first: it aims the SDK at the stub and sets the
 * countdown length.
 */
package com.elrovel.sdk.manager.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrovel.sdk.AdConfig;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.activity.MQWebViewActivity;
import com.elrovel.sdk.callback.SplashAdCallBack;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.stub.AdServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MQSplashAdViewTest {
    /**
     * Bytes served as the ad image; public and static so the table-screen test serves the same
     * image.
     */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    AdServerStub server;
    Activity activity;
    FrameLayout container;
    /**
     * A copy-on-write list, because callbacks may append from another thread while waitFor reads
     * it.
     */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new AdServerStub();
        MQSDK.application = RuntimeEnvironment.getApplication(); // the host is read through it
        server.pointSdkHere(RuntimeEnvironment.getApplication());
        MQSDK.getInstance().initSdk(RuntimeEnvironment.getApplication(), "1", "key");
        server.serveFile("/f/s.png", PNG);
        // Gives a two-second countdown: the skip label starts at 2, drops to 1 after one idle
        // second, and the ad completes after the second one.
        AdConfig.fullTime = 2;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * Polls done for up to 5 seconds, failing with "timed out" after that. Each round idles the
     * main looper so posted callbacks run, then sleeps 10 ms so background loading can progress.
     * It is static so the table-screen test reuses it.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Moves the paused main looper's clock forward by whole seconds, running every timer due in
     * that span; no real time passes.
     */
    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The answer is registered before the view loads, and the callback is set before loadAd so the
     * early cached event is not missed. removeAllViews keeps the new view as the container's only
     * child.
     */
    MQSplashAdView load(String plc, String body) throws InterruptedException {
        server.answer("ReqSplashAd", plc, body);
        MQSplashAdView view = new MQSplashAdView(activity, plc, container);
        container.removeAllViews();
        container.addView(view);
        view.setSplashAdCallBack(new SplashAdCallBack() {
            public void onAdComplete() { events.add("complete"); }
            public void onAdCached() { events.add("cached"); }
            public void onAdSkipped() { events.add("skipped"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdFail(int code, String message) { events.add("fail " + code); }
        });
        view.loadAd();
        // String.valueOf turns the whole list into one string, so any "fail <code>" entry ends the
        // wait whatever its code.
        waitFor(() -> events.contains("show") || String.valueOf(events).contains("fail"));
        return view;
    }

    /**
     * Builds a status 1001 answer whose data array holds one ad of type "2", with the stub image
     * and a /land click URL. extra is spliced in just before the ad's closing brace, so it must
     * start with a comma.
     */
    String ownAd(int platID, String extra) {
        return "{\"status\":1001,\"platID\":" + platID + ",\"orderNo\":\"o\",\"isAllDxClickRate\":0,\"data\":[{"
                + "\"adID\":7,\"type\":\"2\",\"imgUrl\":\"" + server.url("/f/s.png") + "\",\"clickUrl\":\""
                + server.url("/land") + "\"" + extra + "}]}";
    }

    /**
     * Here data is an object holding appID "a" plus platID and the given posID; an empty posId is
     * what the failure test uses.
     */
    static String platAd(int platID, String posId) {
        return "{\"status\":1001,\"platID\":" + platID + ",\"orderNo\":\"o\",\"isAllDxClickRate\":0,"
                + "\"data\":{\"appID\":\"a" + platID + "\",\"posID\":\"" + posId + "\"}}";
    }

    /**
     * Waits for at least count StatAd bodies and maps each to "type/platId", so a type 2 report
     * for platform 1 becomes "2/1". The list is then sorted so arrival order does not matter.
     */
    List<String> stats(int count) throws InterruptedException {
        waitFor(() -> server.received("StatAd").size() >= count);
        List<String> list = new ArrayList<>();
        for (JSONObject o : server.received("StatAd")) list.add(o.optInt("type") + "/" + o.optInt("platId"));
        Collections.sort(list);
        return list;
    }

    @Test
    public void ownAdCountsDownOpensOnClickAndCompletes() throws Exception {
        // The view's first child is the ad frame; inside it, child 0 is the image and child 1 is
        // the skip label.
        ViewGroup frame = (ViewGroup) load("s0", ownAd(0, "")).getChildAt(0);
        TextView skip = (TextView) frame.getChildAt(1);
        assertEquals("跳过 2", skip.getText().toString());
        frame.getChildAt(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQWebViewActivity.class.getName(), started.getComponent().getClassName());
        MoQiAd opened = (MoQiAd) started.getSerializableExtra("PARAMS_AD"); // carries its slot
        // The opened ad keeps slot s0 and has adtype 1.
        assertEquals("s0 1", opened.adPlcID + " " + opened.adtype);
        // After one second the label reads 1; after the next second the countdown ends, and
        // complete and close follow the earlier click.
        idleFor(1);
        assertEquals("跳过 1", skip.getText().toString());
        idleFor(1);
        assertEquals(List.of("cached", "show", "click", "complete", "close"), events);
    }

    @Test
    public void ownAdAbove10IsReportedPingedAndSkips() throws Exception {
        // Platform 11 with a reshow URL; clicking the frame's second child, the skip label, skips
        // the ad.
        MQSplashAdView view = load("s11", ownAd(11, ",\"reshow\":[\"" + server.url("/1_0_0/shown") + "\"]"));
        ((ViewGroup) view.getChildAt(0)).getChildAt(1).performClick();
        // Three seconds is past the two-second countdown, yet no complete is logged because the ad
        // was skipped.
        idleFor(3);
        assertEquals(List.of("cached", "show", "skipped", "close"), events);
        assertEquals(List.of("0/11"), stats(1));
        // The reshow URL is fetched as well, and the stub records it under "shown".
        waitFor(() -> !server.received("shown").isEmpty());
    }

    @Test
    public void ttAndGdtSplashesShowClickAndComplete() throws Exception {
        // Platforms 1 and 2 in turn; clicking the view's first child counts as an ad click.
        for (int plat = 1; plat <= 2; plat++) {
            events.clear();
            load("s" + plat, platAd(plat, "p")).getChildAt(0).performClick();
            idleFor(5);
            assertEquals(List.of("cached", "show", "click", "complete", "close"), events);
        }
        // Sorted, the four reports are types 0 and 2 for each of the two platforms.
        assertEquals(List.of("0/1", "0/2", "2/1", "2/2"), stats(4));
    }

    @Test
    public void platformErrorRetriesOnceThenFails() throws Exception {
        // An empty posID makes the platform load fail.
        load("sf", platAd(1, ""));
        Thread.sleep(6500); // past the timeout, which the failure stopped
        shadowOf(Looper.getMainLooper()).idle();
        // A single failure, with no second event when the timeout would have fired.
        assertEquals(List.of("fail 40000"), events);
        // Two requests: the first one plus one retry.
        assertEquals(2, server.received("ReqSplashAd").size());
        assertEquals(List.of("4/1"), stats(1));
    }
}
