/*
 * Drives the sdk singleton against a local HTTP server that answers fixed JSON for each endpoint
 * and records every body posted to it. setUp points the sdk at that server, clears the ad config
 * and runs initSdk with app id app123 and KEY, so every test starts after a config fetch. The
 * tests then check argument validation and config application, request bodies and their signature,
 * which callback each kind of answer reaches, and the fields of the reports. Calls finish
 * asynchronously, so results are polled by await, which also drains the main looper.
 */
package com.elrovel.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elrovel.sdk.http.RequestImpl;
import com.elrovel.sdk.utils.ErrorCodes;
import com.elrovel.sdk.utils.SpUtils;
import com.elrovel.stub.AdServerStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** MQSDK start, ad requests and reports against the local ad-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestsTest {
    /**
     * Used both as the app key passed to initSdk and as the suffix that assertSigned hashes with.
     */
    private static final String KEY = "key456";
    private Application app;
    private AdServerStub server;
    /**
     * A singleton, so the state from setUp's initSdk carries into every test.
     */
    private final MQSDK sdk = MQSDK.getInstance();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MQSDK.application = app; // initUrls reads the host through it
        // Cleared before the fetch so the tests can tell when the server's config has been
        // applied.
        AdConfig.csjAppId = AdConfig.taoBaoAppId = null;
        AdConfig.banTime = 60;
        server = new AdServerStub();
        server.pointSdkHere(app);
        // Answers are keyed by endpoint and, where one is given, by ad position id, which is how
        // the splash tests route f1 to f6.
        server.answer("ThreeAppId/index", null, "{\"status\":1001,\"data\":{\"csjAppId\":\"tt-core-77\","
                + "\"taobao\":\"tb-88\",\"bantime\":30,\"fulltime\":7,\"tdlogo\":\"logo.png\"}}");
        sdk.initSdk(app, "app123", KEY);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    @Test
    public void initSdkChecksArgumentsAppliesServerConfigAndReportsDevice() throws Exception {
        // Three invalid argument sets: a null application (a non-empty first element selects
        // null), an empty app id and an empty key; each must throw a RuntimeException.
        for (String[] bad : new String[][]{{"x", "a", "k"}, {"", "", "k"}, {"", "a", ""}}) {
            try {
                sdk.initSdk(bad[0].isEmpty() ? app : null, bad[1], bad[2]);
                fail("accepted " + String.join(",", bad));
            } catch (RuntimeException expected) {
            }
        }
        // Waits for the config fetch; the values checked below come from setUp's answer, so
        // banTime becomes 30, replacing the 60 that setUp set.
        await(() -> "tt-core-77".equals(AdConfig.csjAppId));
        assertEquals("app123", server.lastReceived("ThreeAppId/index").getString("appID"));
        assertEquals("tb-88", AdConfig.taoBaoAppId);
        assertEquals(30, AdConfig.banTime);
        assertEquals(7, AdConfig.fullTime);
        assertEquals("logo.png", AdConfig.tdLogo);
        assertEquals("tt-core-77", TTAdSdk.getAppId());
        await(() -> !server.received("deviceData").isEmpty());
        JSONObject device = server.lastReceived("deviceData");
        assertEquals("app123", device.getString("appID"));
        assertTrue(device.has("model"));
        assertSigned(device);
    }

    @Test
    public void adRequestCarriesExtrasAndSign() throws Exception {
        // The extras apply to later requests, so the splash body below carries all three.
        sdk.setExtras("3", "25", "sports");
        server.answer("ReqSplashAd", "pos-s", "{\"status\":1001,\"platID\":2,\"data\":{\"adID\":\"9\"}}");
        Rec rec = new Rec();
        sdk.reqSplashAd(app, "pos-s", 1, rec);
        JSONObject root = (JSONObject) rec.success();
        // Status 1001 counts as success, so rec.success() returns the parsed answer.
        assertEquals(2, root.getInt("platID")); // splash gets the whole answer
        JSONObject body = server.lastReceived("ReqSplashAd");
        assertEquals("0", body.getString("app_sex")); // only "1" and "2" are kept
        assertEquals("25", body.getString("app_age"));
        assertEquals("sports", body.getString("app_extras"));
        assertEquals("pos-s", body.getString("adPlcID"));
        assertSigned(body);
    }

    /** Each request kind posts to its own endpoint; the banner-style ones hand over only "data". */
    @Test
    public void eachRequestReachesItsEndpoint() throws Exception {
        String[] endpoints = {"ReqScreenAd", "ReqDrawNativeAd", "ReqBannerAd", "ReqRewardAd",
                "ReqFullScreenAd", "ReqNaturalAd"};
        for (String ep : endpoints) {
            // Each answer echoes its own endpoint in data.ep, so every result shows which endpoint
            // served it.
            server.answer(ep, null, "{\"status\":1001,\"data\":{\"ep\":\"" + ep + "\"}}");
        }
        Rec screen = new Rec(), draw = new Rec(), banner = new Rec(), reward = new Rec(),
                full = new Rec(), natural = new Rec(), drawNatural = new Rec(), tableScreen = new Rec();
        sdk.getScreenAd(app, "p1", 1, screen);
        sdk.getDrawNativeAd(app, "p2", 1, draw);
        sdk.reqBannerAd(app, "p3", 1, banner);
        sdk.reqRewardAd(app, "p4", 1, reward);
        sdk.reqFullScreenAd(app, "p5", 1, full);
        sdk.reqNaturalAd(app, "p6", 0, natural);
        sdk.reqDrawNaturalAd(app, "p7", drawNatural);
        sdk.reqScreenAd(app, "p8", 1, tableScreen);
        // By these assertions, screen and draw requests receive the data object itself, while
        // banner, reward, full-screen and natural requests receive the whole answer and read
        // data.ep.
        assertEquals("ReqScreenAd", ((JSONObject) screen.success()).getString("ep"));
        assertEquals("ReqDrawNativeAd", ((JSONObject) draw.success()).getString("ep"));
        assertEquals("ReqDrawNativeAd", ((JSONObject) drawNatural.success()).getString("ep"));
        assertEquals("ReqScreenAd", ((JSONObject) tableScreen.success()).getString("ep"));
        assertEquals("ReqBannerAd", ((JSONObject) banner.success()).getJSONObject("data").getString("ep"));
        assertEquals("ReqRewardAd", ((JSONObject) reward.success()).getJSONObject("data").getString("ep"));
        assertEquals("ReqFullScreenAd", ((JSONObject) full.success()).getJSONObject("data").getString("ep"));
        assertEquals("ReqNaturalAd", ((JSONObject) natural.success()).getJSONObject("data").getString("ep"));
        assertEquals("p4", server.lastReceived("ReqRewardAd").getString("adPlcID"));
    }

    @Test
    public void failuresReachOnFailOrOnOtherAd() throws Exception {
        // One failure kind per position: status 1002 with an info code and msg, status 1003 with
        // info text, HTTP 500, status 1001 without data, and an empty body.
        server.answer("ReqSplashAd", "f1", "{\"status\":1002,\"info\":{\"code\":77,\"msg\":\"no fill\"}}");
        server.answer("ReqSplashAd", "f2", "{\"status\":1003,\"info\":\"other-ad\"}");
        server.answer("ReqSplashAd", "f3", 500, "{}");
        server.answer("ReqSplashAd", "f4", "{\"status\":1001}");
        server.answer("ReqSplashAd", "f6", "");
        Rec fail = new Rec(), other = new Rec(), http = new Rec(), noData = new Rec(), down = new Rec(),
                empty = new Rec();
        sdk.reqSplashAd(app, "f1", 1, fail);
        sdk.reqSplashAd(app, "f2", 1, other);
        sdk.reqSplashAd(app, "f3", 1, http);
        sdk.reqSplashAd(app, "f4", 1, noData);
        sdk.reqSplashAd(app, "f6", 1, empty);
        // onFail text is the code, a space and the message; status 1003 goes to onOtherAd with the
        // raw info text instead.
        assertEquals("77 no fill", fail.failure());
        assertEquals("other-ad", other.other());
        assertTrue(http.failure().startsWith("500 "));
        // A success status without data fails with the data-error code, and an empty HTTP 200 body
        // fails with code 200.
        assertEquals(ErrorCodes.DATA_ERROR + " 数据解析出错", noData.failure());
        assertEquals("200 empty body", empty.failure());

        int closedPort;
        // Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
        // so the request's connection fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        SpUtils.put(app, SpUtils.KEY_BASE_URL, "127.0.0.1:" + closedPort);
        // Rebuilds the endpoint urls from the stored base url, so the next request goes to the
        // closed port and reports code -1.
        AdConfig.initUrls();
        sdk.reqSplashAd(app, "f5", 1, down);
        assertTrue(down.failure().startsWith("-1 "));
    }

    @Test
    public void reportsSendTheCodesKeyMapping() throws Exception {
        JSONObject ext = new JSONObject().put("clicks", 3);
        // By the checks below, the arguments become adPlcID, adType, adID, type, motivateMsg,
        // platId, orderNo, errorData and sdcount, and mid arrives as 12345678901234 from
        // ORDER-12345678901234.
        sdk.adStat("pos9", 2, 3, 111, ext, 5, "detail", "c0", "ORDER-12345678901234", "9");
        // item1 becomes adID and 2 becomes platID; the remaining arguments are the user, position,
        // reward amount, reward name and extra.
        sdk.threeReport(app, "item1", 2, "user1", "plc1", 3, "coins", "v1");
        // Reports return nothing to the caller, so the test waits until both bodies have reached
        // the server.
        await(() -> !server.received("StatAd").isEmpty()
                && !server.received("ReqRewardAd/threeReport").isEmpty());
        JSONObject stat = server.lastReceived("StatAd");
        assertEquals("pos9", stat.getString("adPlcID"));
        assertEquals(2, stat.getInt("adType"));
        assertEquals(3, stat.getInt("adID"));
        assertEquals(111, stat.getInt("type"));
        assertEquals(5, stat.getInt("platId"));
        assertEquals("detail", stat.getString("orderNo"));
        assertEquals("c0", stat.getString("errorData"));
        assertEquals("9", stat.getString("sdcount"));
        assertEquals("12345678901234", stat.getString("mid"));
        assertEquals(3, stat.getJSONObject("motivateMsg").getInt("clicks"));
        assertSigned(stat);
        JSONObject three = server.lastReceived("ReqRewardAd/threeReport");
        assertEquals("user1", three.getString("userId"));
        assertEquals("plc1", three.getString("adPlcID"));
        assertEquals(3, three.getInt("rewardAmount"));
        assertEquals("coins", three.getString("rewardName"));
        assertEquals("item1", three.getString("adID"));
        assertEquals(2, three.getInt("platID"));
        assertEquals("v1", three.getString("extra"));
    }

    /** sign = MD5(deviceID + values in key order, nested objects skipped + appKey). */
    private static void assertSigned(JSONObject body) throws Exception {
        // Recomputes the signature independently. deviceID is also one of the sorted keys, so
        // {deviceID: d, a: 1} hashes "d" + "1" + "d" + KEY.
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = body.keys(); it.hasNext(); ) keys.add(it.next());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder(body.getString("deviceID"));
        for (String k : keys) {
            if (!k.equals("sign") && !(body.get(k) instanceof JSONObject)) sb.append(body.getString(k));
        }
        sb.append(KEY);
        StringBuilder hex = new StringBuilder();
        // %02x keeps leading zeros and prints negative bytes as unsigned, so 0x0a gives 0a and -1
        // gives ff.
        for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), body.getString("sign"));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms and fails with "timed out" after 8 seconds.
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Idling the main looper runs work posted to the main thread, which Robolectric holds
            // until the test idles it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static class Rec implements RequestImpl.ResponseCallback {
        final AtomicReference<Object> result = new AtomicReference<>();

        /**
         * Each route stores a different type (Object[], String or StringBuilder), so success() and
         * failure() throw ClassCastException when the answer took another route.
         */
        @Override public void onSuccess(Object... data) { result.set(new Object[]{data[0]}); }
        @Override public void onFail(int code, String msg) { result.set(code + " " + msg); }
        @Override public void onOtherAd(String info) { result.set(new StringBuilder(info)); }

        /**
         * Waits until any callback has fired and returns what it stored; a request that never
         * answers fails at the await deadline.
         */
        Object get() throws InterruptedException {
            await(() -> result.get() != null);
            return result.get();
        }
        Object success() throws InterruptedException { return ((Object[]) get())[0]; }
        String failure() throws InterruptedException { return (String) get(); }
        String other() throws InterruptedException { return get().toString(); }
    }
}
