/*
 * A GET wrapper over HttpRequest.exchange with a null body. It rewraps any error in its own
 * ErrorData subtype, with the same code and message, so GET listeners receive Httpget.ErrorData.
 */
package com.elrovel.sdk.http;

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

    /** The GET listener's own type for HttpRequest's ErrorData. */
    public static class ErrorData extends HttpRequest.ErrorData {
        public ErrorData(int errorCode, String errorMsg) {
            super(errorCode, errorMsg);
        }
    }

    public Httpget(String url, GetResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The null check sits inside the lambda because exchange always receives this lambda as a
        // non-null listener.
        HttpRequest.exchange(url, null, (data, error) -> {
            if (listener != null) {
                listener.onResponse(data, error == null ? null : new ErrorData(error.errorCode, error.errorMsg));
            }
        });
    }
}
