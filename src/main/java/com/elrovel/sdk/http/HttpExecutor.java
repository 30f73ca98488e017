package com.elrovel.sdk.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Runs HttpRequest and Httpget on a shared pool; listeners are called on pool threads, not the
 * main thread.
 */
public class HttpExecutor {

	public static ExecutorService executor;

	static {
		// At most 30 requests run at once; any beyond that wait in the pool's queue.
		executor = Executors.newFixedThreadPool(30);
	}

	public static void execute(Runnable runnable) {
		executor.execute(runnable);
	}

	public static void get(String url, final Httpget.GetResponseListener listener) {
		Httpget request = new Httpget(url, new Httpget.GetResponseListener() {
			@Override
			public void onResponse(String data, Httpget.ErrorData errorData) {
				if (listener != null)
					listener.onResponse(data, errorData);
			}
		});

		execute(request);
	}

	/**
	 * A null listener makes the post fire-and-forget.
	 */
	public static void post(String url, JSONObject postData, final HttpRequest.PostResponseListener listener) {
		HttpRequest request = new HttpRequest(url, postData, new HttpRequest.PostResponseListener() {
			@Override
			public void onResponse(String data, HttpRequest.ErrorData errorData) {
				if (listener != null)
					listener.onResponse(data, errorData);
			}
		});

		execute(request);
	}
}
