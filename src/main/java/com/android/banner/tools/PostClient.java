/*
 * Sends encrypted form POST requests on a pool of five threads and passes the decrypted reply to a
 * callback. A caller builds a PostTask, sets its callback, and calls init with a context, URL, app
 * key and parameter string. It then hands the task to execute on the singleton. run encrypts the
 * parameters with a key derived from the app key, sends the app key as a header, reads the whole
 * reply and decrypts it with the same key. Failures are reported through onResult on the pool
 * thread as well.
 */
package com.android.banner.tools;

import android.content.Context;
import android.text.TextUtils;

import com.android.banner.animation.BannerUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求服务器的工具类
 */
public final class PostClient {

	private static PostClient instance = null;
	private ExecutorService threadPool = null;

	public static interface ResponseCallback {
		public void onResult(boolean isOK, String result);
	}

	/**
	 * 请求类
	 */
	public static final class PostTask implements Runnable {

		private Context context;
		private URL url = null;
		private String appKey;
		private String params;
		private ResponseCallback callback;

		public final void setCallback(ResponseCallback callback) {
			this.callback = callback;
		}

		/**
		 * A malformed URL is only logged, and run then throws IllegalArgumentException, which
		 * stays in the Future from submit and never reaches the callback.
		 */
		public final void init(Context context, String url, String appKey, String params) {
			this.context = context;
			this.appKey = appKey;
			this.params = params;
			try {
				this.url = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public final void run() {
			if (url == null) {
				throw new IllegalArgumentException("URL must be init!");
			}
			HttpURLConnection connection = null;
			BufferedWriter writer = null;
			BufferedReader reader = null;
			try {
				// When the reported network type equals 12, the connection goes through the system
				// default HTTP proxy host and port.
				if (BannerUtils.getNetworkType(this.context) == 12) {
					Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort()));
					connection = (HttpURLConnection) this.url.openConnection(proxy);
				} else {
					connection = (HttpURLConnection) this.url.openConnection();
				}
				connection.setRequestMethod("POST");
				connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
				connection.addRequestProperty("appkey", appKey);
				connection.setDoOutput(true);
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(10000);

				writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream()));
				// The same shortened app key encrypts the request here and decrypts the reply
				// below, so the server must use that derivation too.
				writer.write(BannerUtils.encryptEncoded(this.params, BannerUtils.shortenKey(this.appKey), false));
				// Closing the writer before getInputStream completes the request body; the second
				// close in finally does nothing for an already closed BufferedWriter.
				writer.close();

				InputStream inputStream = connection.getInputStream();
				reader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder builder = new StringBuilder();
				String line;
				// readLine drops line breaks, so a multi-line reply is joined without separators
				// before it is decrypted.
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();

				// An empty reply gives onResult(false, null), so callbacks must handle a null
				// result.
				if (TextUtils.isEmpty(builder.toString()))
					this.callback.onResult(false, null);
				else
					this.callback.onResult(true, BannerUtils.desDecryptToString(builder.toString(), BannerUtils.shortenKey(this.appKey)));
			} catch (SocketTimeoutException e) {
				// Both SocketTimeoutException and any other SocketException pass the text
				// "SocketTimeoutException" as the result; every other failure, decryption errors
				// included, passes "Exception".
				e.printStackTrace();
				this.callback.onResult(false, "SocketTimeoutException");
			} catch (SocketException e) {
				e.printStackTrace();
				this.callback.onResult(false, "SocketTimeoutException");
			} catch (Exception e) {
				e.printStackTrace();
				this.callback.onResult(false, "Exception");
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
					if (reader != null) {
						reader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// This sits outside the inner try, so the connection is released even when closing
				// a stream fails.
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	private PostClient() {
		this.threadPool = Executors.newFixedThreadPool(5);
	}

	public static PostClient getInstance() {
		if (instance == null) {
			instance = new PostClient();
		}
		return instance;
	}

	public final void execute(PostTask postTask) {
		this.threadPool.submit(postTask);
	}
}
