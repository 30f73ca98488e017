/*
 * Stand-in for the ad server, which is not served here: a local HTTPS server on 127.0.0.1 (its own
 * certificate, trusted by HttpsURLConnection once started) answering the SDK's /1_0_0/ endpoints
 * with the bodies a test or the example gives it, serving files (images, videos, APKs) by path and
 * keeping every request body it received. Used by the tests and the example only.
 */
package com.elrovel.stub;

import android.content.Context;

import com.elrovel.sdk.AdConfig;
import com.elrovel.sdk.http.AdHttpManager;
import com.elrovel.sdk.utils.SpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;

import mockwebserver3.Dispatcher;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import mockwebserver3.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public final class AdServerStub implements Closeable {
    private static final String API = "/1_0_0/";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();

    public AdServerStub() throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder()
                .addSubjectAlternativeName("127.0.0.1")
                .addSubjectAlternativeName("localhost")
                .build();
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
                .heldCertificate(certificate).build();
        HandshakeCertificates clientCerts = new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build();
        // Unlike a real remote server, this replaces the process-wide default socket factory for
        // every HttpsURLConnection, so after construction only this generated certificate is
        // trusted; other HTTPS hosts fail their handshake, and close does not restore the earlier
        // factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientCerts.sslSocketFactory());
        server.useHttps(serverCerts.sslSocketFactory());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return respond(request);
            }
        });
        // Port 0 lets the system pick a free port, so unlike a fixed ad host, the address is only
        // known through host() after start.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** "127.0.0.1:PORT", the value of the SDK's ad-host setting. */
    public String host() {
        return "127.0.0.1:" + server.getPort();
    }

    /** The full https URL of a path on this server, e.g. url("/files/a.png"). */
    public String url(String path) {
        return "https://" + host() + path;
    }

    /** Stores this server as the SDK's ad host and rebuilds AdConfig's URLs from it. */
    public void pointSdkHere(Context context) {
        SpUtils.put(context, SpUtils.KEY_BASE_URL, host());
        // lets AdHttpManager.getHost read the setting before initSdk has set MQSDK.application
        AdHttpManager.getInstance().init(context, null);
        AdConfig.initUrls();
    }

    /** Answers endpoint (the path after /1_0_0/, e.g. "ReqSplashAd") with body; adPlcID null = any slot. */
    public void answer(String endpoint, String adPlcID, String body) {
        answer(endpoint, adPlcID, 200, body);
    }

    public void answer(String endpoint, String adPlcID, int httpStatus, String body) {
        answers.put(key(endpoint, adPlcID), new MockResponse.Builder().code(httpStatus)
                .addHeader("Content-Type", "application/json").body(body).build());
    }

    /** Serves bytes on GET and HEAD of path. */
    public void serveFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    /** Every JSON body received on endpoint, in order. */
    public List<JSONObject> received(String endpoint) {
        List<JSONObject> list = received.get(endpoint);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public JSONObject lastReceived(String endpoint) {
        List<JSONObject> list = received(endpoint);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private MockResponse respond(RecordedRequest request) {
        String path = request.getUrl().encodedPath();
        if (!path.startsWith(API)) {
            byte[] bytes = files.get(path);
            if (bytes == null) return new MockResponse.Builder().code(404).build();
            MockResponse.Builder builder = new MockResponse.Builder()
                    .addHeader("Content-Type", "application/octet-stream");
            if ("HEAD".equals(request.getMethod())) {
                return builder.addHeader("Content-Length", bytes.length).build();
            }
            return builder.body(new Buffer().write(bytes)).build();
        }
        String endpoint = path.substring(API.length());
        JSONObject body;
        try {
            body = request.getBody() == null || request.getBody().size() == 0
                    ? new JSONObject() : new JSONObject(request.getBody().utf8());
        } catch (JSONException e) {
            body = new JSONObject();
        }
        received.computeIfAbsent(endpoint, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(body);
        MockResponse answer = answers.get(key(endpoint, body.optString("adPlcID", null)));
        if (answer == null) answer = answers.get(key(endpoint, null));
        if (answer == null) {
            // nothing given for this endpoint or slot: the server's failure with its reason
            answer = new MockResponse.Builder().addHeader("Content-Type", "application/json")
                    .body("{\"status\":1002,\"info\":{\"code\":404,\"msg\":\"no ad for this slot\"}}").build();
        }
        return answer;
    }

    private static String key(String endpoint, String adPlcID) {
        return adPlcID == null ? endpoint : endpoint + "#" + adPlcID;
    }
}
