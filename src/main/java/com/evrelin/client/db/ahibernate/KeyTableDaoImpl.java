/*
 * Reads and writes search-history rows in key_table through its own DBHelper; besides insert,
 * callers pass their own SQL and bind arguments to isExist, execSql and rawQuery.
 */
package com.evrelin.client.db.ahibernate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史key_table的读写
 */
public class KeyTableDaoImpl {

	static final String TABLE = "key_table";

	private DBHelper helper;

	public KeyTableDaoImpl(Context context) {
		helper = new DBHelper(context);
	}

	public long insert(SearchKey searchKey) {
		ContentValues values = new ContentValues();
		values.put("key", searchKey.getKey());
		return helper.getWritableDatabase().insert(TABLE, null, values);
	}

	/** sql查询有结果时返回true */
	public boolean isExist(String sql, String[] selectionArgs) {
		// Only the row count matters; the cursor is closed in finally before the boolean is
		// returned.
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/** 执行不返回结果的sql，selectionArgs可为null */
	public void execSql(String sql, Object[] selectionArgs) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The two-argument execSQL rejects null bind arguments, so a null array takes the
		// one-argument form.
		if (selectionArgs == null) {
			db.execSQL(sql);
		} else {
			db.execSQL(sql, selectionArgs);
		}
	}

	/** 执行查询，把结果的key列读成SearchKey */
	public List<SearchKey> rawQuery(String sql, String[] selectionArgs) {
		List<SearchKey> list = new ArrayList<SearchKey>();
		Cursor cursor = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
		try {
			// The SQL must return a column named key, otherwise this throws before any row is
			// read; the index is looked up once for all rows.
			int column = cursor.getColumnIndexOrThrow("key");
			while (cursor.moveToNext()) {
				SearchKey searchKey = new SearchKey();
				searchKey.setKey(cursor.getString(column));
				list.add(searchKey);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
