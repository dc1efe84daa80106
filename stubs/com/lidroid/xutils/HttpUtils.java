// Small replacement for xUtils' HttpUtils, written from the app's calls:
// real HTTP over HttpURLConnection (so the JVM proxy setting applies) on a small background pool;
// exactly one callback per send, always on the main thread. Replies are never cached.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});

	private int connTimeout = 15000;
	private int soTimeout = 15000;

	public HttpUtils() {
	}

	public HttpUtils(int connTimeoutMs) {
		connTimeout = connTimeoutMs;
	}

	public void configTimeout(int ms) {
		connTimeout = ms;
	}

	public void configSoTimeout(int ms) {
		soTimeout = ms;
	}

	/** Nothing is cached, which meets every expiry the callers ask for. */
	public void configCurrentHttpCacheExpiry(long ms) {
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * This returns nothing, where xUtils' send returns an HttpHandler that can cancel the request;
	 * a call here always runs through to its one callback.
	 */
	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<String> callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		int conn = connTimeout, so = soTimeout;
		POOL.execute(() -> {
			String body = null;
			HttpException error = null;
			HttpURLConnection c = null;
			try {
				c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(conn);
				c.setReadTimeout(so);
				c.setUseCaches(false);
				c.setRequestMethod(method.name());
				if (method != HttpRequest.HttpMethod.GET) {
					byte[] data = (params == null ? "" : params.toFormBody()).getBytes("UTF-8");
					c.setDoOutput(true);
					c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					c.setFixedLengthStreamingMode(data.length);
					try (OutputStream out = c.getOutputStream()) {
						out.write(data);
					}
				}
				int code = c.getResponseCode();
				if (code / 100 == 2) {
					try (InputStream in = c.getInputStream()) {
						ByteArrayOutputStream buf = new ByteArrayOutputStream();
						byte[] b = new byte[8192];
						for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
						body = buf.toString("UTF-8");
					}
				} else {
					// Only the message carries the status here; xUtils' HttpException also exposes
					// the status code through getExceptionCode.
					error = new HttpException("HTTP " + code + " " + c.getResponseMessage());
				}
			} catch (Exception e) {
				error = new HttpException(e);
			} finally {
				if (c != null) c.disconnect();
			}
			HttpException failure = error;
			String result = body;
			main.post(() -> {
				if (failure != null) callBack.onFailure(failure, failure.getMessage());
				else callBack.onSuccess(new ResponseInfo<String>(result));
			});
		});
	}
}
