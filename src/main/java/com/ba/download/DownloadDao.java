/*
 * Stores download records in the bdownloads table of the database that DownloadHelper opens, one
 * DownloadInfo per row. A record is identified by its url and file pair, which is what delete and
 * update match on; insert adds a row without checking for an existing one. Each method opens its
 * own database handle and closes it before returning. insert and update are synchronized on the
 * DAO instance; queryAll and delete are not.
 */
package com.ba.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao {

	private DownloadHelper helper;
	
	public DownloadDao(Context context) {
		helper = new DownloadHelper(context);
	}
	
	/**
	 * 查询数据库中状态不为 4 的下载项
	 */
	public List queryAll() {		
		List infos = new ArrayList();
		
		SQLiteDatabase db = helper.getReadableDatabase();
		
		// Rows whose state is 4 are skipped, and the rest come back in the database's order, since
		// no sort is given.
		Cursor cursor = db.query("bdownloads", null, "state!=?", new String[]{"4"}, null, null, null);
		while(cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			
			// Columns are looked up by name, so these names must match the keys written by insert
			// and update.
			info.url = cursor.getString(cursor.getColumnIndex("url"));
			info.file = cursor.getString(cursor.getColumnIndex("file"));
			info.size = cursor.getInt(cursor.getColumnIndex("size"));
			info.totalSize = cursor.getInt(cursor.getColumnIndex("total_size"));
			info.state = cursor.getInt(cursor.getColumnIndex("state"));
			info.fileName = cursor.getString(cursor.getColumnIndex("file_name"));
			info.networkInfo = cursor.getString(cursor.getColumnIndex("network_info"));
			info.downloadMode = cursor.getInt(cursor.getColumnIndex("download_mode"));
			info.eTag = cursor.getString(cursor.getColumnIndex("eTag"));
			
			infos.add(info);
		}
		// Cursor and database are closed before returning, so the returned objects hold plain
		// copied values.
		cursor.close();
		db.close();
		
		return infos;
	}
	
	/**
	 * 将 downloadInfo 记录添加到数据库
	 */
	public synchronized void insert(DownloadInfo downloadInfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues value = new ContentValues();
		value.put("url", downloadInfo.url);
		value.put("file", downloadInfo.file);
		value.put("size", downloadInfo.size);
		value.put("total_size", downloadInfo.totalSize);
		value.put("state", downloadInfo.state);
		value.put("file_name", downloadInfo.fileName);
		value.put("network_info", downloadInfo.networkInfo);
		value.put("download_mode", downloadInfo.downloadMode);
		value.put("eTag", downloadInfo.eTag);
		// The returned row id is not used.
		db.insert("bdownloads", null, value);
		
		db.close();
	}
	
	/**
	 * 将 downloadInfo 从数据库中删除
	 */
	public void delete(DownloadInfo downloadInfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		// Removes every row with the same url and file, not just one.
		db.delete("bdownloads", "url = ? and file = ?", new String[]{downloadInfo.url, downloadInfo.file});
		db.close();
	}
	
	/**
	 * 更新数据库中的 downloadInfo 信息
	 */
	public synchronized void update(DownloadInfo downloadInfo) {
		SQLiteDatabase db = helper.getWritableDatabase();
		
		ContentValues value = new ContentValues();
		value.put("url", downloadInfo.url);
		value.put("file", downloadInfo.file);
		value.put("size", downloadInfo.size);
		value.put("total_size", downloadInfo.totalSize);
		value.put("state", downloadInfo.state);
		value.put("file_name", downloadInfo.fileName);
		value.put("network_info", downloadInfo.networkInfo);
		value.put("download_mode", downloadInfo.downloadMode);
		value.put("eTag", downloadInfo.eTag);
		// Every column is rewritten, url and file included, on the rows that match the record's
		// url and file. If none match, nothing changes and no row is added.
		db.update("bdownloads", value, "url = ? and file = ?", new String[]{downloadInfo.url, downloadInfo.file});
		
		db.close();
	}
}
