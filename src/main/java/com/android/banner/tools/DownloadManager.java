/*
 * Runs file downloads on a shared pool of five threads and reports their progress to a listener. A
 * caller builds a DownloadTask, sets its listener and calls init with a URL and a target path,
 * then hands the task to execute on the singleton from getInstance. run streams the response body
 * into the file, sends rising percentages, and calls onComplete when the byte count matches. The
 * first getInstance call fixes the shared FileCache from its context, and later calls ignore their
 * context.
 */
package com.android.banner.tools;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadManager {

	private static DownloadManager instance = null;
	private ExecutorService threadPool = null;
	private static FileCache fileCache;

	/**
	 * Both methods are called on the pool thread running the task, not on the thread that
	 * submitted it.
	 */
	public static interface DownloadListener {
		public void setProgressBar(int p);

		public void onComplete();
	}

	/**
	 * 下载任务类
	 */
	public static final class DownloadTask implements Runnable {

		private int totalBytes = 0;
		private int downloadedBytes = 0;
		private int lastReadCount = -1;
		private int lastPercent = 0;
		private String savePath = null;
		private URL url = null;
		private DownloadListener callback;

		public final void setCallback(DownloadListener callback) {
			this.callback = callback;
		}

		/**
		 * A malformed URL is only logged and leaves url unset, so run throws
		 * IllegalArgumentException later; with submit, that exception stays in the returned
		 * Future.
		 */
		public final void init(String url, String savePath) {
			this.savePath = savePath;
			try {
				this.url = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 开始下载
		 */
		@Override
		public final void run() {
			if (this.url == null) {
				throw new IllegalArgumentException("URL must be init!");
			}
			// Per-run counters are reset here so the same task object can be submitted again.
			this.downloadedBytes = 0;
			this.lastReadCount = -1;
			this.lastPercent = 0;

			File file = new File(savePath);
			byte[] buf = new byte[1024];

			HttpURLConnection connection = null;
			InputStream inputStream = null;
			FileOutputStream outputStream = null;
			try {
				connection = (HttpURLConnection) this.url.openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(20000);
				connection.connect();
				// getContentLength gives -1 when the server sends no length, and then neither the
				// size check nor the percent branch below can match.
				totalBytes = connection.getContentLength();

				// A file already on disk with exactly the announced length counts as done, so the
				// body is not read and onComplete fires at once; e.g. 5000 bytes announced and
				// 5000 on disk.
				if (totalBytes == file.length()) {
					this.callback.onComplete();
				} else {
					inputStream = connection.getInputStream();
					outputStream = new FileOutputStream(file);
					callback.setProgressBar(0);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					while ((lastReadCount = inputStream.read(buf)) != -1) {
						outputStream.write(buf, 0, lastReadCount);
						this.downloadedBytes += lastReadCount;
						if (this.downloadedBytes < totalBytes) {
							// The multiplication is done in long to avoid int overflow; e.g. 1536
							// of 4096 bytes gives 153600 / 4096 = 37.
							int perc = (int) (downloadedBytes * 100L / totalBytes);
							if (perc > lastPercent) {
								lastPercent = perc;
								// 100 is held back, so the listener learns of completion only
								// through onComplete.
								if (lastPercent < 100) {
									this.callback.setProgressBar(lastPercent);
								}
							}
						}
					}
					// onComplete fires only on an exact match with the announced length, so a
					// short body or an unknown length ends with no callback.
					if (downloadedBytes == totalBytes) {
						this.callback.onComplete();// 成功回调
					}
					outputStream.flush();
					outputStream.close();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (inputStream != null) {
						inputStream.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * These run once, because the constructor is only reached from getInstance while instance is
	 * null.
	 */
	private DownloadManager(Context context) {
		if (this.threadPool == null) {
			this.threadPool = Executors.newFixedThreadPool(5);
		}
		if (fileCache == null) {
			fileCache = FileCache.getInstance(context);
		}
	}

	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	public final void execute(DownloadTask downloadTask) {
		this.threadPool.submit(downloadTask);
	}
}
