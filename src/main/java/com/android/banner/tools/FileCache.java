/*
 * Maps a URL to a file in a storage directory and downloads or opens it there. downloadFile and
 * openFile build the same name from the directory plus the URL with colons and slashes turned into
 * underscores, so a file saved by one is found by the other. The directory is under external
 * storage when that is mounted, and otherwise the app cache directory; either is created on
 * demand. A file already present is not fetched again.
 */
package com.android.banner.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件存储类
 */
public final class FileCache {

	private static FileCache instance;
	private Context context;

	private FileCache(Context context) {
		this.context = context;
	}

	public static FileCache getInstance(Context context) {
		if (instance == null) {
			instance = new FileCache(context);
		}
		return instance;
	}

	/**
	 * 获取内部储存目录并新建(注:用作默认缓存文件)
	 * 
	 * @return string
	 */
	private String getCacheDirPath() {

		String path = this.context.getCacheDir().getAbsolutePath();
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
		return path;
	}

	/**
	 * 获取外部储存目录并新建
	 * 
	 * @param subDir
	 * @return string
	 */
	public final String getStorageDir(String subDir) {

		boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		String path;
		if (isMounted) {
			// subDir is joined by plain concatenation, so it needs a leading separator, and a
			// trailing one too, because callers append a file name directly, e.g. "/ads/" plus
			// "http___host_x.png".
			path = Environment.getExternalStorageDirectory() + subDir;
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		} else {
			path = getCacheDirPath();
		}
		
		return path;

	}

	/**
	 * 获取外部储存目录或内部储存目录并新建
	 * 
	 * @param subDir
	 * @return string
	 */
	public final String getDirOrDefault(String subDir) {
		if (getStorageDir(subDir) != null) {
			return getStorageDir(subDir);
		} else {
			return getCacheDirPath();
		}
	}

	/**
	 * 处理URL为文件名
	 * 
	 * @param url
	 * @return string
	 */
	public static String sanitizeName(String url) {
		return url.replace(":", "_").replace("/", "_");
	}

	/**
	 * 文件是否存在
	 * 
	 * @param path
	 * @return 是否
	 */
	private static boolean fileExists(String path) {
		File file = new File(path);
		return file.exists();
	}

	/**
	 * 下载URL文件到指定路径下
	 * 
	 * @param path
	 *            下载路径
	 * @param url
	 *            url路径
	 * @return success
	 * @throws IOException
	 */
	public final boolean downloadFile(String path, String url) throws IOException {
		String filename = getDirOrDefault(path) + sanitizeName(url);
		// An existing file of any size is treated as complete, and true is returned without
		// contacting the server.
		if (!fileExists(filename)) {
			File file = new File(filename);
			HttpURLConnection connection = null;
			FileOutputStream outputStream = null;
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(20000);
				connection.setReadTimeout(10000);
				connection.setRequestMethod("GET");
				connection.connect();
				InputStream inputStream = connection.getInputStream();
				outputStream = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, len);
				}
				outputStream.flush();
				outputStream.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				// Removing the partial file lets the next call download it again instead of taking
				// it as present.
				file.delete();
				return false;
			} finally {
				try {
					if (outputStream != null) {
						outputStream.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * 读取文件
	 * 
	 * @param url
	 * @return InputStream
	 */
	public final InputStream openFile(String path, String url) {
		// Returns null when the file is absent or cannot be opened; otherwise the caller owns the
		// stream and must close it.
		FileInputStream inputStream = null;
		String filename = getDirOrDefault(path) + sanitizeName(url);
		if (fileExists(filename)) {
			File file = new File(filename);
			try {
				inputStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return inputStream;
	}
}
