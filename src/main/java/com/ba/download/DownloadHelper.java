package com.ba.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the "bdownloads" table that DownloadDao reads and writes.
 */
public class DownloadHelper extends SQLiteOpenHelper {

	public DownloadHelper(Context context) {
		super(context, "bdownloads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE bdownloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, file TEXT,"
				+ " size INTEGER, total_size INTEGER, state INTEGER, file_name TEXT,"
				+ " network_info TEXT, download_mode INTEGER, eTag TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS bdownloads");
		onCreate(db);
	}
}
