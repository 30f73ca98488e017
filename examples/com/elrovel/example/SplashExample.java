/*
 * Runs one splash ad end to end under Robolectric. A local AdServerStub is told to answer the
 * SDK's config request and the splash request for slot splash-1 with an ad whose image and click
 * URLs point back at the stub. The SDK is then initialised, and an MQSplashAdView placed in a
 * fresh activity loads the ad. The test thread drives the main looper until a close or fail
 * callback sets closed or twenty seconds pass; it asserts nothing and only prints each callback.
 */
package com.elrovel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;

import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.callback.SplashAdCallBack;
import com.elrovel.sdk.manager.splash.MQSplashAdView;
import com.elrovel.stub.AdServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * What an app does with the library: start the SDK against the ad server (here the local
 * stand-in on 127.0.0.1), then load one splash ad into an activity and print each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashExample {
    /**
     * Set by onAdClose or onAdFail and polled by the wait loop in run; volatile, so a write made
     * from another thread is seen by the loop.
     */
    private volatile boolean closed;

    @Test
    public void run() throws Exception {
        // try-with-resources closes the stub when run ends, including when the wait times out or a
        // step throws.
        try (AdServerStub server = new AdServerStub()) {
            Application app = RuntimeEnvironment.getApplication();
            // The ad-host setting points the SDK at the stand-in.
            server.pointSdkHere(app);
            // All answers are registered before initSdk and loadAd run, so every request those
            // calls make finds its reply already in place.
            server.answer("ThreeAppId/index", null, "{\"status\":1001,\"data\":{\"csjAppId\":\"5001\","
                    + "\"taobao\":\"tb-1\",\"bantime\":30,\"fulltime\":3,\"tdlogo\":\"\"}}");
            // This is the image that the splash answer's imgUrl names; png below builds its bytes.
            server.serveFile("/img/splash.png", png());
            // The answer is keyed by the same slot id that MQSplashAdView is created with further
            // down; its single ad uses the stub's own URLs for both image and click.
            server.answer("ReqSplashAd", "splash-1", "{\"status\":1001,\"platID\":0,\"orderNo\":\"o-1\","
                    + "\"isAllDxClickRate\":0,\"data\":[{\"adID\":\"7\",\"orderNo\":\"o-1\",\"name\":\"Demo\","
                    + "\"imgUrl\":\"" + server.url("/img/splash.png") + "\",\"clickUrl\":\""
                    + server.url("/landing") + "\",\"type\":\"2\"}]}");

            MQSDK.getInstance().initSdk(app, "demo-app", "demo-key");

            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            MQSplashAdView splash = new MQSplashAdView(activity, "splash-1", container);
            container.addView(splash);
            // The callback is set before loadAd, so every event from the load reaches it.
            splash.setSplashAdCallBack(new SplashAdCallBack() {
                @Override public void onAdCached() { print("onAdCached"); }
                @Override public void onAdShow() { print("onAdShow"); }
                @Override public void onAdClick() { print("onAdClick"); }
                @Override public void onAdComplete() { print("onAdComplete"); }
                @Override public void onAdSkipped() { print("onAdSkipped"); }
                @Override public void onAdClose() { print("onAdClose"); closed = true; }
                @Override public void onAdFail(int code, String message) {
                    print("onAdFail " + code + " " + message);
                    closed = true;
                }
            });
            splash.loadAd();

            // Waits up to 20 000 ms. Each pass runs 200 ms of queued main-looper work, then sleeps
            // 20 ms of real time so the stub and background work can reply; the loop ends early
            // once closed is set.
            long deadline = System.currentTimeMillis() + 20_000;
            while (!closed && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(20);
            }
        }
    }

    private static void print(String event) {
        System.out.println("splash callback: " + event);
    }

    /**
     * A 64 by 64 PNG filled with one solid colour and compressed at quality 100, for the stub to
     * serve as the splash image.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(25, 118, 210));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
