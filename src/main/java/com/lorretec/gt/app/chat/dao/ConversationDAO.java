/*
 * Keeps one conversation row per target user in the current user's conversation table. Each row
 * holds display details, the latest message content and timestamp, and an unread_count. Rows map
 * to Conversation objects through Conversation.fromCursor and toContentValues. Most methods match
 * on the user column, while deleteConversation and the unread map use the integer id. Unread
 * totals here come from the stored unread_count values, not from counting message rows.
 */
package com.lorretec.gt.app.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.common.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 操作 conversation_XXbb 表。（XXbb 是当前登录用户的ID）
 */
public class ConversationDAO extends AbstractDAO {

	private static final String TABLE_CONVERSATION = "conversation";

	private static final String[] COLUMNS = { "id", "user", "name", "avatar_id", "sex",
			"last_content", "last_timestamp", "unread_count" };

    // 根据目标用户，返回conversation的相关信息
	public Conversation selectConversationByTargetUser(String id) {
		Conversation result = null;

		SQLiteDatabase db = getDB();
		Cursor cursor = db.rawQuery("select * from " + buildTableName()
				+ " where user= ? ", new String[] { id });
		if (cursor.moveToFirst()) {
			result = Conversation.fromCursor(cursor);
		}
		cursor.close();
		return result;
	}

	public List<Conversation> selectConversationByTargetUserName(String id) {
		List<Conversation> list = new ArrayList<Conversation>();

		SQLiteDatabase db = getDB();
		// Prefix match on name: "Li" becomes the pattern "Li%", so every name starting with Li
		// matches. SQLite's LIKE ignores case for ASCII letters, and a % or _ inside the input
		// acts as a wildcard.
		Cursor cursor = db.rawQuery("select * from " + buildTableName()
				+ " where name like ? ", new String[] { id + "%" });
		while (cursor.moveToNext()) {
			list.add(Conversation.fromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * 返回对话列表
	 */
	public List<Conversation> selectConversationList() {
		List<Conversation> list = new ArrayList<Conversation>();
		
		SQLiteDatabase db = getDB();
		// Most recently active conversation comes first.
		Cursor cursor = db.rawQuery("select * from " + buildTableName()
				+ " order by last_timestamp desc", null);
		while (cursor.moveToNext()) {
			list.add(Conversation.fromCursor(cursor));
		}
		cursor.close();
		
		return list;
	}

	public void insertConversation(Conversation conversation) {
		SQLiteDatabase db = getDB();
		db.insert(buildTableName(), null, conversation.toContentValues(false));
	}

	public void deleteConversation(int id) {
		ContentValues c = new ContentValues();
		c.put("id", id);

		SQLiteDatabase db = getDB();
		db.delete(buildTableName(), "id=?", new String[] { id + "" });
	}

	public void deleteConversationByTargetUser(String targetUser) {
		ContentValues c = new ContentValues();
		c.put("user", targetUser);

		SQLiteDatabase db = getDB();
		db.delete(buildTableName(), "user=?", new String[] { targetUser + "" });
	}

	/**
	 * 更新会话列表中目标用户对应的最近消息记录，包括最近消息的内容和时间戳
	 */
	public void updateRecentMessageRecord(String targetUser,
			String messageContent, long timestamp) {
		ContentValues v = new ContentValues();
		v.put("last_content", messageContent);
		v.put("last_timestamp", timestamp);

		SQLiteDatabase db = getDB();
		// Changes only last_content and last_timestamp. If no row exists for the user, nothing is
		// inserted.
		db.update(buildTableName(), v, "user=?",
				new String[] { targetUser });
	}

	public void updateByTargetUser(String targetUser, Conversation conversation) {
		ContentValues v = conversation.toContentValues(true);

		SQLiteDatabase db = getDB();
		// An empty value set is skipped, because SQLiteDatabase.update throws
		// IllegalArgumentException on empty values.
		if (v.size() > 0) {
			db.update(buildTableName(), v, "user=?",
					new String[] { targetUser });
		}
	}

	/**
	 * 查询没读消息的总数
	 */
	public int countAllUnread() {
		int count = 0;
		SQLiteDatabase db = getDB();
		// Adds up the stored unread_count of every conversation rather than counting unread
		// message rows.
		Cursor cursor = db.rawQuery("select sum(unread_count) as result from "
				+ buildTableName(), null);
		if (cursor != null && cursor.moveToFirst()) {
			count = Tools.getInt(cursor, "result");
		}
		cursor.close();

		return count;
	}

	public void updateUnreadCount(String userKey, Integer unreadCount) {
		// A null count is treated as 1.
		if (unreadCount == null) {
			unreadCount = 1;
		}

		SQLiteDatabase db = getDB();
		// The count is written into the SQL text, while userKey is bound as an argument. The new
		// value replaces the stored one rather than adding to it: passing 3 sets unread_count to
		// 3.
		db.execSQL("update " + buildTableName() + " set unread_count="
				+ unreadCount + " where user=?", new Object[] { userKey });
	}

	/**
	 * 查询每个会话的未读消息数
	 */
	public Map<Integer, Integer> selectAllUnreadInfoList() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();

		SQLiteDatabase db = getDB();
		// Keys are conversation ids, not user names. For example, rows (id 5, unread 2) and (id 7,
		// unread 0) give {5=2, 7=0}.
		Cursor cursor = db.rawQuery("select id,unread_count from "
				+ buildTableName(), null);
		while (cursor != null && cursor.moveToNext()) {
			map.put(Tools.getInt(cursor, "id"),
					Tools.getInt(cursor, "unread_count"));
		}
		cursor.close();

		return map;
	}

	@Override
	protected String getTableName() {
		return TABLE_CONVERSATION;
	}

}
