/*
 * Creates the app's two local tables, key_table and ac_table, the first time evrelin.db is opened;
 * each DAO builds its own DBHelper on the same file.
 */
package com.evrelin.client.db.ahibernate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：搜索历史key_table，未登录时的收藏ac_table
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "evrelin.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + KeyTableDaoImpl.TABLE + " (key text)");
		db.execSQL("create table " + AcTableDaoImpl.TABLE
				+ " (id text, title text, address text, price text, type text, startTime text, endTime text,"
				+ " lat text, lng text, image text)");
	}

	/**
	 * Empty, so raising DB_VERSION would reach existing databases without changing their tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
