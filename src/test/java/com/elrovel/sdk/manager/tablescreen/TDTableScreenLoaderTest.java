/*
 * Runs TDTableScreenLoader against an AdServerStub answering ReqScreenAd, reusing the splash
 * test's PNG and waitFor. load() answers the slot "t" plus the platform name with one image ad,
 * logs every callback and waits for cached or fail. Tests then show the ad as a dialog (show) or a
 * pop-up (showAsPopWindow), click inside it, and check the event order, that it closed, and which
 * landing page opened. A failed or unknown-platform answer must reach onAdFail and leave show()
 * without any dialog.
 */
package com.elrovel.sdk.manager.tablescreen;

import static com.elrovel.sdk.manager.splash.MQSplashAdViewTest.PNG;
import static com.elrovel.sdk.manager.splash.MQSplashAdViewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.activity.MQWebViewActivity;
import com.elrovel.sdk.callback.TableScreenAdCallBack;
import com.elrovel.sdk.manager.MQTSAd;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.utils.ErrorCodes;
import com.elrovel.stub.AdServerStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TDTableScreenLoaderTest {
    AdServerStub server;
    Activity activity;
    TDTableScreenLoader loader;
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
        server.serveFile("/f/t.png", PNG);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    /**
     * The slot name includes the platform, so each platform's answer sits under its own key. The
     * loader field is replaced on every call.
     */
    void load(String platform, String posId) throws InterruptedException {
        server.answer("ReqScreenAd", "t" + platform, "{\"status\":1001,\"data\":{\"appID\":\"a\",\"posID\":\""
                + posId + "\",\"adID\":\"3\",\"platform\":\"" + platform + "\",\"ads\":[{\"adID\":3,\"type\":\"2\","
                + "\"imgUrl\":\"" + server.url("/f/t.png") + "\",\"clickUrl\":\"" + server.url("/land") + "\"}]}}");
        loader = new TDTableScreenLoader(activity, "t" + platform);
        loader.setTableScreenAdCallBack(new TableScreenAdCallBack() {
            public void onAdCached(MQTSAd ad) { events.add("cached"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdClose() { events.add("close"); }
            public void onAdFail(int code, String message) { events.add("fail " + code); }
        });
        loader.loadAd();
        // Waits only for cached, since showing is a separate step the test takes.
        waitFor(() -> events.contains("cached") || String.valueOf(events).contains("fail"));
    }

    /** Each platform once, shown as a dialog or as a pop-up window in turn. */
    @Test
    public void eachPlatformShowsClicksAndCloses() throws Exception {
        String[] platforms = {"jw", "tt", "gdt"};
        for (int i = 0; i < platforms.length; i++) {
            // Even indexes use a pop-up, so jw and gdt show as pop-ups and tt as a dialog.
            boolean popup = i % 2 == 0;
            events.clear();
            load(platforms[i], "p");
            ViewGroup frame;
            Dialog dialog = null;
            PopupWindow window = null;
            if (popup) {
                loader.showAsPopWindow();
                window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                frame = (ViewGroup) window.getContentView();
            } else {
                loader.show();
                dialog = ShadowDialog.getLatestDialog();
                // The first child of the dialog's content view is the ad frame.
                frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            }
            // Runs the tasks that showing posted before the clicks.
            shadowOf(Looper.getMainLooper()).idle();
            // Child 0 is the ad and child 1 closes it; clicking them in this order logs click and
            // then close.
            frame.getChildAt(0).performClick();
            frame.getChildAt(1).performClick();
            assertEquals(platforms[i], List.of("cached", "show", "click", "close"), events);
            // Closing dismisses the window or dialog.
            assertFalse(popup ? window.isShowing() : dialog.isShowing());
        }
        // the jw ad, of type "2", opened its landing page with the ad and its slot
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQWebViewActivity.class.getName(), intent.getComponent().getClassName());
        MoQiAd ad = (MoQiAd) intent.getSerializableExtra("PARAMS_AD");
        // The jw ad kept slot tjw and has adtype 7.
        assertEquals("tjw 7", ad.adPlcID + " " + ad.adtype);
    }

    @Test
    public void platformErrorOrUnknownPlatformReachesCallbackAndNothingShows() throws Exception {
        // An empty posID makes gdt fail with 5004, and the later show() puts up no dialog.
        load("gdt", "");
        loader.show();
        assertEquals(List.of("fail 5004"), events);
        assertEquals(null, ShadowDialog.getLatestDialog());
        events.clear();
        // A good jw load comes first, and its cached event is cleared.
        load("jw", "p");
        events.clear();
        // The stub now answers tjw with platform "xx", which the loader does not accept; the next
        // load fails with DATA_ERROR.
        server.answer("ReqScreenAd", "tjw", "{\"status\":1001,\"data\":{\"platform\":\"xx\",\"adID\":\"3\","
                + "\"ads\":[{\"adID\":3,\"type\":\"2\",\"imgUrl\":\"" + server.url("/f/t.png") + "\"}]}}");
        loader.loadAd(); // the jw loader is not reused
        // The only event expected is that failure.
        waitFor(() -> !events.isEmpty());
        loader.show();
        assertEquals(List.of("fail " + ErrorCodes.DATA_ERROR), events);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
