/*
 * Stores collected activities in the local ac_table through a private DBHelper, one row per
 * CollectAcVO, with every field kept as text. insert and find use the same ten column names that
 * DBHelper creates, so a column added in one place has to be added in the others; delete takes a
 * where clause built by the caller.
 */
package com.evrelin.client.db.ahibernate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrelin.base.vo.CollectAcVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 未登录时收藏的活动/文章，存在ac_table里
 */
public class AcTableDaoImpl {

	static final String TABLE = "ac_table";

	private DBHelper helper;

	public AcTableDaoImpl(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert. ac_table has no key or unique
	 * column, so inserting the same id twice stores two rows.
	 */
	public long insert(CollectAcVO vo) {
		ContentValues values = new ContentValues();
		values.put("id", vo.getId());
		values.put("title", vo.getTitle());
		values.put("address", vo.getAddress());
		values.put("price", vo.getPrice());
		values.put("type", vo.getType());
		values.put("startTime", vo.getStartTime());
		values.put("endTime", vo.getEndTime());
		values.put("lat", vo.getLat());
		values.put("lng", vo.getLng());
		values.put("image", vo.getImage());
		return helper.getWritableDatabase().insert(TABLE, null, values);
	}

	/** 删除符合where(如"id = ?")的收藏 */
	public int delete(String where, String[] whereArgs) {
		// Returns the number of rows removed; because ids can repeat, "id = ?" deletes every copy
		// of that id.
		return helper.getWritableDatabase().delete(TABLE, where, whereArgs);
	}

	/** 全部收藏，按收藏的先后 */
	public List<CollectAcVO> find() {
		List<CollectAcVO> list = new ArrayList<CollectAcVO>();
		// No selection and no ordering, so every row comes back in whatever order SQLite returns;
		// the cursor is closed in finally even if a column lookup throws.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				CollectAcVO vo = new CollectAcVO();
				vo.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
				vo.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
				vo.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
				vo.setPrice(cursor.getString(cursor.getColumnIndexOrThrow("price")));
				vo.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
				vo.setStartTime(cursor.getString(cursor.getColumnIndexOrThrow("startTime")));
				vo.setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("endTime")));
				vo.setLat(cursor.getString(cursor.getColumnIndexOrThrow("lat")));
				vo.setLng(cursor.getString(cursor.getColumnIndexOrThrow("lng")));
				vo.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
				list.add(vo);
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
