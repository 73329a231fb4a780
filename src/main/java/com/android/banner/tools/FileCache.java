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
	 * @param str
	 * @return string
	 */
	public final String getStorageDir(String str) {

		boolean isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

		String path;
		if (isMounted) {
			path = new StringBuilder().append(Environment.getExternalStorageDirectory()).append(str).toString();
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
	 * @param str
	 * @return string
	 */
	public final String getDirOrDefault(String str) {
		if (getStorageDir(str) != null) {
			return getStorageDir(str);
		} else {
			return getCacheDirPath();
		}
	}

	/**
	 * 处理URL为文件名
	 * 
	 * @param str
	 * @return string
	 */
	public static String sanitizeName(String str) {
		return str.replace(":", "_").replace("/", "_");
	}

	/**
	 * 文件是否存在
	 * 
	 * @param str
	 * @return 是否
	 */
	private static boolean fileExists(String str) {
		File file = new File(str);
		return file.exists();
	}

	/**
	 * 下载URL文件到指定路径下
	 * 
	 * @param path
	 *            下载路径
	 * @param str
	 *            url路径
	 * @return success
	 * @throws IOException
	 */
	public final boolean downloadFile(String path, String str) throws IOException {
		String filename = new StringBuilder().append(getDirOrDefault(path)).append(sanitizeName(str)).toString();
		if (!fileExists(filename)) {
			File file = new File(filename);
			HttpURLConnection connection = null;
			FileOutputStream outputStream = null;
			try {
				URL url = new URL(str);
				connection = (HttpURLConnection) url.openConnection();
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
	 * @param str
	 * @return InputStream
	 */
	public final InputStream openFile(String path, String str) {
		FileInputStream inputStream = null;
		String filename = new StringBuilder().append(getDirOrDefault(path)).append(sanitizeName(str)).toString();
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
