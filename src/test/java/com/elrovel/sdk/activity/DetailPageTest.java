/*
 * Robolectric tests that drive the SDK's detail pages, landing page and APK downloader against a
 * local AdServerStub. setUp points the SDK at the stub and resets static state so that tests do
 * not leak into each other. Each test builds an ad with ad(), starts a page from a bare host
 * activity, then builds the page from the started intent with open(). Background work such as
 * image loads, downloads and stat uploads is waited on with await(), which pumps the main looper.
 * assertInstalls then checks that the downloaded file and the installer intent point at the same
 * FileProvider URI.
 */
package com.elrovel.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elrovel.sdk.AdConfig;
import com.elrovel.sdk.MQSDK;
import com.elrovel.sdk.R;
import com.elrovel.sdk.download2.ApkDownloader;
import com.elrovel.sdk.model.MoQiAd;
import com.elrovel.sdk.receiver.ReceiverRegistrar;
import com.elrovel.sdk.utils.UrlUtil;
import com.elrovel.stub.AdServerStub;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The detail pages on an own ad: what they show, where each click leads, the APK download. */
@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
    /**
     * The payload is 200,000 bytes, all set to 7, so assertInstalls can compare the file byte for
     * byte; the same length is passed as the content length to onDownloadStart.
     */
    private static final byte[] APK = new byte[200_000];
    static {
        Arrays.fill(APK, (byte) 7);
    }
    private Application app;
    private AdServerStub server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // MQSDK.application is static, so it is set again for each test's fresh application before
        // the stub is pointed at it.
        MQSDK.application = app;
        // OkDownload takes its context from its provider, which Robolectric does not create
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // FileProvider keeps the folders of the first test that used it; each test has its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible before get(null) reads it
        // without an instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // AdConfig.tdLogo is static, so it is reset here rather than carried over from an earlier
        // test.
        AdConfig.tdLogo = "";
        server = new AdServerStub();
        server.pointSdkHere(app);
        // Gives StatFs queries on the downloads folder fixed answers of 1024 total, free and
        // available blocks.
        ShadowStatFs.registerStats(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), 1024, 1024, 1024);
    }

    @After
    public void tearDown() throws Exception {
        // Each test gets its own stub in setUp, so this one is closed here.
        server.close();
    }

    /**
     * Builds the ad from JSON, as if from a server answer. An 8x8 PNG is served at /img.png so
     * image loading yields a real drawable, and redowninstall lists one Ping URL, which the
     * landscape test counts after the download.
     */
    private MoQiAd ad(String type, String clickUrl) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.serveFile("/img.png", png.toByteArray());
        return new MoQiAd().fromJson(new JSONObject().put("adID", "41").put("orderNo", "ord-1")
                .put("name", "Game").put("summary", "Fun").put("type", type).put("clickUrl", clickUrl)
                .put("imgUrl", server.url("/img.png")).put("pkg", "com.example.game").put("adPlcID", "p1")
                .put("redowninstall", new JSONArray().put(server.url("/1_0_0/Ping"))));
    }

    /**
     * A bare activity taken through setup, used only as the context that start and launch are
     * called with.
     */
    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Pops the next intent the application started and checks its target class. It then builds
     * that activity from the same intent so the page sees the ad extras. It throws if nothing was
     * started.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /**
     * Polls every 10 ms and idles the main looper after each sleep, so callbacks posted from
     * download or network threads run. It fails once 10 seconds pass.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A one-slot array lets the lambda keep the intent. Every poll consumes one queued start, so
     * this returns the first activity started after those already popped.
     */
    private Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Counts StatAd bodies whose type field equals type; optInt gives 0 when the field is absent,
     * so those bodies never match a nonzero type.
     */
    private long stats(int type) {
        return server.received("StatAd").stream().filter(b -> b.optInt("type") == type).count();
    }

    private String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void portraitPageShowsTheAd() throws Exception {
        MQPortraitDetailActivity.start(host(), ad("3", "https://example.com/page"));
        MQPortraitDetailActivity page = open(MQPortraitDetailActivity.class);
        assertEquals("Game", text(page, R.id.tv_apk_name));
        assertEquals("Fun", text(page, R.id.tv_apk_info));
        assertEquals("查看详情", text(page, R.id.tv_apk_download));
        // The background image arrives asynchronously from /img.png, so its drawable is polled
        // rather than read at once.
        await(() -> ((ImageView) page.findViewById(R.id.bg)).getDrawable() != null);
        // ad() sent adID as the string "41", but optInt also parses numeric strings, so the upload
        // matches 41.
        await(() -> server.received("UploadLoadFileTime").stream().anyMatch(b -> b.optInt("adID") == 41));
    }

    /** "3" the system browser, "2" the landing page, "1" the app when it is installed. */
    @Test
    public void clickOpensTheAdByItsType() throws Exception {
        MQPortraitDetailActivity.start(host(), ad("3", "https://example.com/page"));
        MQPortraitDetailActivity page = open(MQPortraitDetailActivity.class);
        // For type "3" the browser intent is started synchronously in the click, so it is read
        // without await; only the StatAd upload is waited on.
        page.findViewById(R.id.tv_apk_download).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/page", browser.getDataString());
        await(() -> stats(2) == 1);

        // The type is changed on the ad object the page holds, so the next click reads the new
        // value without reopening the page.
        MQPortraitDetailActivity.getAd(page).type = "2";
        page.findViewById(R.id.bg).performClick();
        assertEquals("https://example.com/page", shadowOf(webView(open(MQWebViewActivity.class))).getLastLoadedUrl());

        // Installing the package and a launcher ResolveInfo makes the launch intent for
        // com.example.game resolve, so a type "1" click starts com.example.game.Main.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(game);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.game";
        launcher.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game"), launcher);
        MQPortraitDetailActivity.getAd(page).type = "1";
        page.findViewById(R.id.tv_apk_download).performClick();
        assertEquals("com.example.game.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyCloseLeavesThePageAndItSendsTheRewardClose() throws Exception {
        MQPortraitDetailActivity.start(host(), ad("3", "https://example.com/page"));
        MQPortraitDetailActivity page = open(MQPortraitDetailActivity.class);
        // Back returns true, so the key is consumed, yet the page must not finish.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(page.isFinishing());
        page.findViewById(R.id.iv_close).performClick();
        assertTrue(page.isFinishing());
        // findFirst().get() throws if the page sent no reward broadcast, which fails the test.
        Intent closed = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.call.REWARDCALLBACK".equals(i.getAction())).findFirst().get();
        assertEquals(4, closed.getIntExtra("type", 0));
        assertEquals("ord-1", closed.getStringExtra("order"));
        await(() -> stats(5) == 1);
    }

    @Test
    public void landscapeDownloadButtonFetchesShowsProgressAndInstalls() throws Exception {
        String url = serveApk();
        MQLandscapeDetailActivity.launch(host(), ad("1", url));
        MQLandscapeDetailActivity page = open(MQLandscapeDetailActivity.class);
        // A type "1" ad shows the download label with a background before any click.
        assertEquals("下载", text(page, R.id.tv_apk_download));
        assertNotNull(page.findViewById(R.id.tv_apk_download).getBackground());

        page.findViewById(R.id.tv_apk_download).performClick();
        // The installer intent only starts once the download has finished, so awaitStarted waits
        // for it.
        assertInstalls(url, awaitStarted());
        assertEquals("正在下载", text(page, R.id.tv_apk_download));
        // The started download is recorded in the singleton's downloadADs, matched by the ad's
        // clickUrl.
        assertTrue(MQSDK.getInstance().downloadADs.stream().anyMatch(a -> url.equals(a.clickUrl)));
        // Waits for three uploads: one StatAd of type 2, one of type 7 and one Ping from the ad's
        // redowninstall list.
        await(() -> stats(2) == 1 && stats(7) == 1 && server.received("Ping").size() == 1);
    }

    @Test
    public void tappingTheFinishedDownloadsNotificationInstallsAgain() throws Exception {
        String url = serveApk();
        // A null callback; the notification is the only sign that the download finished.
        ApkDownloader.downloadApk(app, url, ad("1", url), null);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] done = new Notification[1];
        // Polls the shadow NotificationManager until a notification with the finished text
        // appears.
        await(() -> (done[0] = shadowOf(manager).getAllNotifications().stream().filter(n ->
                "点击安装".equals(n.extras.getString(Notification.EXTRA_TEXT))).findFirst().orElse(null)) != null);
        // Receivers are registered only after the notification shows and before its intent is
        // sent, so the install started next comes from the notification's intent.
        ReceiverRegistrar.register();
        done[0].contentIntent.send();
        assertInstalls(url, awaitStarted());
    }

    @Test
    public void landingPageDownloadIsFetchedForTheAdAndInstalled() throws Exception {
        String url = serveApk();
        MQWebViewActivity.start(host(), "https://example.com/page", ad("2", "https://example.com/page"));
        // Simulates the WebView reporting a download with the APK mime type and the 200,000-byte
        // length.
        shadowOf(webView(open(MQWebViewActivity.class))).getDownloadListener()
                .onDownloadStart(url, "ua", "", "application/vnd.android.package-archive", 200_000);
        assertInstalls(url, awaitStarted());
        await(() -> stats(7) == 1);
    }

    private String serveApk() {
        server.serveFile("/game.apk", APK);
        return server.url("/game.apk");
    }

    /** The APK of url was downloaded whole and install is the installer's intent for it. */
    private void assertInstalls(String url, Intent install) throws Exception {
        // The downloader's file name is UrlUtil.encodeFileName(url) plus ".apk" inside the app's
        // external downloads folder.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), UrlUtil.encodeFileName(url) + ".apk");
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The URI uses the SDK's fileprovider authority and the mq_download root, followed by the
        // same file name.
        assertEquals("content://com.elrovel.sdk.fileprovider/mq_download/" + file.getName(), install.getDataString());
    }

    private static WebView webView(Activity page) {
        // Relies on each page placing its WebView as the first child of the content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void failedDownloadsAnswerNull() throws Exception {
        List<File> results = new ArrayList<>();
        ApkDownloader.DownloadCallback cb = new ApkDownloader.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(File file) {
                results.add(file);
            }
        };
        // An empty URL answers null synchronously, so results is checked without waiting.
        ApkDownloader.downloadApk(app, "", ad("1", ""), cb);
        assertEquals(Arrays.asList((File) null), results);

        // A path the stub does not serve answers null asynchronously, sends one StatAd of type 9,
        // and leaves getErrorTimes at 0.
        ApkDownloader.downloadApk(app, server.url("/missing.apk"), ad("1", ""), cb);
        await(() -> results.size() == 2);
        assertNull(results.get(1));
        await(() -> stats(9) == 1);
        assertEquals(0, ApkDownloader.getErrorTimes());
        // Waits a little longer and idles again to prove that no second callback follows the
        // failure.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results.size());
    }
}
