/*
 * Keeps system notifications in the current user's system_notification table, keyed by id and
 * linked to a target through target_id. Writes go through SysNotice.toContentValues, with false on
 * insert and true on update. Reads come back newest first by create_time through
 * SysNotice.fromCursor.
 */
package com.lorretec.gt.app.chat.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.gt.app.chat.entities.SysNotice;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作 system_notification_XXbb 表
 *
 */
public class SysNoticeDAO extends AbstractDAO {

	public void insert(SysNotice caNotice) {
		SQLiteDatabase db = getDB();
		db.insert(buildTableName(), null, caNotice.toContentValues(false));
	}

	public void update(String noticeId, SysNotice updates) {
		SQLiteDatabase db = getDB();
		// Changes only the columns that updates.toContentValues(true) yields, on rows whose id
		// equals noticeId.
		db.update(buildTableName(),
				updates.toContentValues(true), "id=?",
				new String[] { noticeId });
	}

	public List<SysNotice> selectList() {
		List<SysNotice> list = new ArrayList<SysNotice>();

		SQLiteDatabase db = getDB();
		Cursor cursor = db.rawQuery("select * from " + buildTableName()
				+ " order by create_time desc", null);
		while (cursor != null && cursor.moveToNext()) {
			list.add(SysNotice.fromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	public void delete(String noticeId ) {
		SQLiteDatabase db = getDB();
		db.delete(buildTableName(), "id=?",
				new String[] { noticeId });
	}
	public void deleteTargetMsg(String targetId ) {
		SQLiteDatabase db = getDB();
		// Removes every notification whose target_id matches, whatever its own id is.
		db.delete(buildTableName(), "target_id=?",
				new String[] { targetId });
	}
	@Override
	protected String getTableName() {
		return "system_notification";
	}

	

}
