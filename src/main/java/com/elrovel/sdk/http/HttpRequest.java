/*
 * Performs one blocking HTTP exchange through HttpURLConnection. run encodes the JSON as UTF-8 and
 * delegates to exchange, which Httpget also calls with a null body to make a GET. exchange fills
 * either data or an ErrorData, always disconnects, and only then calls the listener once on the
 * calling thread.
 */
package com.elrovel.sdk.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a JSON body to a URL when run; a 2xx answer's body goes to the listener as data, anything
 * else (another status, an I/O failure) as ErrorData; an empty body comes with an ErrorData too.
 */
public class HttpRequest implements Runnable {

    /**
     * In milliseconds, and used as both the connect timeout and the read timeout.
     */
    public static final int TIMEOUT = 15000;

    private final String url;
    private final JSONObject postData;
    private final PostResponseListener listener;

    public interface PostResponseListener {
        void onResponse(String data, ErrorData errorData);
    }

    public static class ErrorData {
        /** The HTTP status, or -1 when no answer arrived. */
        public int errorCode;
        public String errorMsg;

        public ErrorData(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    public HttpRequest(String url, JSONObject postData, PostResponseListener listener) {
        this.url = url;
        this.postData = postData;
        this.listener = listener;
    }

    @Override
    public void run() {
        // String.valueOf turns a null postData into the text "null", so a null postData still
        // sends a POST; only a null byte array selects GET.
        exchange(url, String.valueOf(postData).getBytes(StandardCharsets.UTF_8), listener);
    }

    /**
     * POSTs body as JSON to url, or GETs url when body is null, and hands the answer to listener (if
     * any): a 2xx body as data, anything else (another status, an empty body, an I/O failure) with
     * an ErrorData.
     */
    static void exchange(String url, byte[] body, PostResponseListener listener) {
        HttpURLConnection conn = null;
        String data = null;
        ErrorData error = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // A null body is the only thing that selects GET, and Httpget depends on this.
            conn.setRequestMethod(body == null ? "GET" : "POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // try-with-resources closes the output stream before getResponseCode, which
                // finishes sending the request and waits for the status.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            // Only 2xx bodies are read. For any other status the error stream is left unread and
            // data stays null, so the listener gets (null, ErrorData(status, reason phrase)).
            if (status >= 200 && status < 300) {
                data = readAll(conn.getInputStream());
                // An empty 2xx body produces both data and an error. For example, a 204 gives ("",
                // ErrorData(204, "empty body")).
                if (data.isEmpty()) {
                    error = new ErrorData(status, "empty body");
                }
            } else {
                error = new ErrorData(status, conn.getResponseMessage());
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URL or a timeout, becomes code -1. String.valueOf
            // turns a message-less exception into the text "null".
            error = new ErrorData(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The listener runs after disconnect and outside the try, so an exception it throws
        // reaches exchange's caller instead of becoming an ErrorData.
        if (listener != null) {
            listener.onResponse(data, error);
        }
    }

    static String readAll(InputStream in) throws IOException {
        // Closes the given stream when done. The whole body is buffered in memory and decoded as
        // UTF-8 whatever charset the response declares.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
