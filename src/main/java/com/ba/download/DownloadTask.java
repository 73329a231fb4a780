package com.ba.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ad.core.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads a URL to a file and keeps its record in "bdownloads" through DownloadDao. The bytes
 * go to a ".tmp" file beside it, renamed onto the file once complete. An unfinished record for the
 * same URL and file is resumed from the bytes already in the ".tmp" file.
 */
public class DownloadTask implements Runnable {

	private static final int STATE_DOWNLOADING = 1;
	private static final int STATE_FAILED = 3;
	private static final int STATE_DONE = 4;

	private final String url;
	private final String file;
	private final int downloadMode;
	private int tag;
	private Context context;
	private DownloadListener listener;

	public DownloadTask(String url, String file, int downloadMode) {
		this.url = url;
		this.file = file;
		this.downloadMode = downloadMode;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getFile() {
		return file;
	}

	public void init(Context context, DownloadListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void run() {
		DownloadDao dao = new DownloadDao(context);
		DownloadInfo info = findUnfinished(dao);
		File target = new File(file);
		File part = new File(file + ".tmp");
		if (info == null) {
			info = new DownloadInfo();
			info.url = url;
			info.file = file;
			info.fileName = target.getName();
			info.downloadMode = downloadMode;
			info.state = STATE_DOWNLOADING;
			dao.insert(info);
		} else if (info.size != part.length()) {
			info.size = 0;
		}
		info.networkInfo = networkName();
		HttpURLConnection connection = null;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			target.getParentFile().mkdirs();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			if (info.size > 0) {
				connection.setRequestProperty("Range", "bytes=" + info.size + "-");
				if (info.eTag != null) {
					connection.setRequestProperty("If-Range", info.eTag);
				}
			}
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_PARTIAL) {
				info.size = 0;
			}
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status);
			}
			info.eTag = connection.getHeaderField("ETag");
			info.totalSize = info.size + connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(part, info.size > 0);
			byte[] buf = new byte[4096];
			int len;
			int lastPercent = -1;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
				info.size += len;
				int percent = info.totalSize > 0 ? (int) (info.size * 100L / info.totalSize) : 0;
				if (percent != lastPercent) {
					lastPercent = percent;
					dao.update(info);
					listener.onProgress(target, percent);
				}
			}
			out.close();
			if (!part.renameTo(target)) {
				throw new IOException("cannot rename " + part);
			}
			info.state = STATE_DONE;
			dao.update(info);
			listener.onComplete(target);
		} catch (IOException e) {
			e.printStackTrace();
			info.state = STATE_FAILED;
			dao.update(info);
			listener.onFailed(target);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private DownloadInfo findUnfinished(DownloadDao dao) {
		List infos = dao.queryAll();
		for (Object o : infos) {
			DownloadInfo info = (DownloadInfo) o;
			if (url.equals(info.url) && file.equals(info.file)) {
				return info;
			}
		}
		return null;
	}

	private String networkName() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
		return active == null ? null : active.getTypeName();
	}
}
