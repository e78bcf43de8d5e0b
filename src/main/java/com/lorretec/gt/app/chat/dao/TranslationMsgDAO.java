/*
 * Stores translation records in the current user's translate_record table, ordered by
 * create_timestamp. The column holding the other party depends on the logged-in user's role. Each
 * query therefore builds its filter through getTargetUserColumnName at call time. Paging,
 * newer-record checks and unread counts follow the chat message table, but match that single
 * column rather than two directions.
 */
package com.lorretec.gt.app.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作 translate_record_XXbb 表
 */
public class TranslationMsgDAO extends AbstractDAO {

	public void insert(TranslationMsg record) {
		SQLiteDatabase db = getDB();
		db.insert(buildTableName(), null, record.toContentValues(false));
	}

	public void update(String messageId, TranslationMsg updates) {
		SQLiteDatabase db = getDB();
		// Changes only the columns that updates.toContentValues(true) yields, on rows whose
		// messageId matches.
		db.update(buildTableName(), updates.toContentValues(true),
				"messageId=?", new String[] { messageId });
	}

	public TranslationMsg selectByMessageId(String messageId) {
		TranslationMsg result = null;

		SQLiteDatabase db = getDB();
		Cursor cursor = db.rawQuery("select * from " + buildTableName()
				+ " where messageId=?", new String[] { messageId });
		if (cursor != null && cursor.moveToFirst()) {
			result = TranslationMsg.fromCursor(cursor);
		}
		cursor.close();
		return result;
	}

	public List<TranslationMsg> selectMessageList(String targetUser,
			Long minTimestamp) {
		List<TranslationMsg> list = new ArrayList<>();

		Cursor cursor;
		// Same paging rule as chat messages, using create_timestamp. A minTimestamp of null, 0 or
		// -1 gives the ten newest records. Any other value gives the ten newest records strictly
		// older than it, newest first.
		if (minTimestamp == null || minTimestamp == 0 || minTimestamp == -1) {
			cursor = getDB().rawQuery(
					"select * from " + buildTableName() + " where "
							+ getTargetUserColumnName()
							+ "=? order by create_timestamp desc limit 10",
					new String[] { targetUser });
		} else {
			cursor = getDB().rawQuery(
					"select * from "
							+ buildTableName()
							+ " where "
							+ getTargetUserColumnName()
							+ "=?"
							+ " and create_timestamp<? order by create_timestamp desc limit 10",
					new String[] { targetUser, minTimestamp + "" });
		}
		while (cursor != null && cursor.moveToNext()) {
			list.add(TranslationMsg.fromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * Here timeStamp is the first parameter, the reverse of ChatMsgDAO. The bound arguments still
	 * put targetUser first to match the placeholders.
	 */
	public List selectMessageFromTimeStampToNow(String timeStamp,
			String targetUser) {

		long curTime = System.currentTimeMillis();
		List<TranslationMsg> list = new ArrayList<TranslationMsg>();
		Cursor cursor = getDB().rawQuery("select * from "
				+ buildTableName() + " where " + getTargetUserColumnName()
				+ "=?" + " and create_timestamp>? and create_timestamp<?"
				+ "order by create_timestamp asc ", new String[] { targetUser,
				timeStamp, curTime + "" });
		while (cursor != null && cursor.moveToNext()) {
			list.add(TranslationMsg.fromCursor(cursor));
		}
		cursor.close();

		return list;
	}

	public boolean hasNewerMessages(String targetUser, long maxTimestamp) {
		SQLiteDatabase db = getDB();
		// Returns true once at least one record with this counterpart has a create_timestamp above
		// maxTimestamp.
		Cursor cursor = db.rawQuery("select count(messageId) as result from "
				+ buildTableName() + " where " + getTargetUserColumnName()
				+ "=? and create_timestamp>?" , new String[] { targetUser, maxTimestamp
				+ "" });

		boolean result = false;
		if (cursor != null && cursor.moveToFirst()) {
			if (Tools.getInt(cursor, "result") > 0) {
				result = true;
			} else {
				result = false;
			}
		}
		cursor.close();
		return result;
	}

	public int selectUnreadCount(String from_user) {
		int result = 0;

		SQLiteDatabase db = getDB();
		// The from_user argument is matched against the role-dependent column, not against a
		// column named from_user.
		Cursor cursor = db.rawQuery("select count(messageId) as result from "
				+ buildTableName() + " where " + getTargetUserColumnName()
				+ "=? and isRead=0", new String[] { from_user });
		if (cursor != null && cursor.moveToFirst()) {
			result = Tools.getInt(cursor, "result");
		}
		cursor.close();
		return result;
	}

	public void clearUnreadCount(String from_user) {
		ContentValues c = new ContentValues();
		c.put("isRead", 1);
		SQLiteDatabase db = getDB();
		// Sets isRead to 1 on the rows selectUnreadCount counts.
		db.update(buildTableName(), c, getTargetUserColumnName()
				+ "=? and isRead=0", new String[] { from_user });
	}

	public void deleteMessagesByTargetUser(String from_user) {
		SQLiteDatabase db = getDB();
		// Deletes every record with this counterpart.
		db.delete(buildTableName(), getTargetUserColumnName() + "=?",
				new String[] { from_user + "" });
	}

	@Override
	protected String getTableName() {
		return "translate_record";
	}

	// 根据当前用户角色决定查询对方用户所用的列
	private String getTargetUserColumnName() {
		String targetUserColumnName = null;
		// The role is read on every call, so the chosen column follows whoever is logged in at
		// that moment. ROLE_TRANSLATOR maps to uid and ROLE_USER maps to tid.
		if (CurrentUserManager.getCurrentUserRole().intValue() == UserModel.ROLE_TRANSLATOR) {
			targetUserColumnName = "uid";
		} else if (CurrentUserManager
				.getCurrentUserRole().intValue() == UserModel.ROLE_USER) {
			targetUserColumnName = "tid";
		}
		return targetUserColumnName;
	}

}
