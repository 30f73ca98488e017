package com.elrovel.sdk.http;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL when run; a 2xx answer's body goes to the listener as data, anything else (another
 * status, an I/O failure) as ErrorData; an empty body comes with an ErrorData too.
 */
public class Httpget implements Runnable {

    private final String url;
    private final GetResponseListener listener;

    public interface GetResponseListener {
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

    public Httpget(String url, GetResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        String data = null;
        ErrorData error = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(HttpRequest.TIMEOUT);
            conn.setReadTimeout(HttpRequest.TIMEOUT);
            int status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                data = HttpRequest.readAll(conn.getInputStream());
                if (data.isEmpty()) {
                    error = new ErrorData(status, "empty body");
                }
            } else {
                error = new ErrorData(status, conn.getResponseMessage());
            }
        } catch (Exception e) {
            error = new ErrorData(-1, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (listener != null) {
            listener.onResponse(data, error);
        }
    }
}
