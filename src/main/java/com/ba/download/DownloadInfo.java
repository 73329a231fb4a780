package com.ba.download;

/**
 * One row of the "bdownloads" table.
 */
public class DownloadInfo {
	public String url;
	public String file;
	public int size;
	public int totalSize;
	public int state;
	public String fileName;
	public String networkInfo;
	public int downloadMode;
	public String eTag;
}
