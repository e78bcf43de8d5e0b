/*
 * Reads and writes chat messages in the current user's chat_record table. A message belongs to a
 * conversation when the target user appears as either from_user or to_user. Rows become ChatMsg
 * objects through ChatMsg.fromCursor and are written through toContentValues, with false on insert
 * and true on update. Paging moves backwards by timestamp in pages of ten, and unread tracking
 * uses the isRead flag on messages sent by the target user.
 */
package com.lorretec.gt.app.chat.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.common.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作 chat_record_XXbb 表
 */
public class ChatMsgDAO extends AbstractDAO {

	/**
	 * 向表中插入一条消息记录，聊天内容形式为一次翻译请求的文字。
	 */
	public void insert(ChatMsg msg) {
		SQLiteDatabase db = getDB();
		db.insert(buildTableName(), null, msg.toContentValues(false));
	}

	public void updateMsg(String messageId, ChatMsg updates) {
		SQLiteDatabase db = getDB();
		// Changes only the columns that updates.toContentValues(true) yields, on rows whose
		// messageId matches.
		db.update(buildTableName(),
				updates.toContentValues(true),
				"messageId=?",
				new String[] {messageId});
	}

	/**
	 * 获取与指定用户的消息记录
	 *
	 * @param targetUser
	 *            对方用户名
	 * @param minTimestamp
	 *            时间戳门限
	 */
	public List<ChatMsg> selectMessageList(String targetUser, Long minTimestamp) {

		List<ChatMsg> list = new ArrayList<>();
		Cursor cursor;
		// A minTimestamp of null, 0 or -1 means no paging point and fetches the ten newest
		// messages. Any other value fetches the ten newest messages strictly older than it. For
		// example, 1000 returns rows with timestamp below 1000, so passing the oldest timestamp
		// already shown loads the next older page. Both branches return newest first.
		if (minTimestamp == null ||
				minTimestamp == 0 ||
				minTimestamp == -1) {
			// 在此处指定10条；还可通过变量minTimestamp设置（暂不需要）
			cursor = getDB().rawQuery("select * from "
							+ buildTableName() +
							" where (from_user=? or to_user=?) order by timestamp desc limit 10",
					new String[] { targetUser, targetUser});
		} else {
			cursor = getDB().rawQuery("select * from "
							+ buildTableName() +
							" where (from_user=? or to_user=?) and timestamp<? order by timestamp desc limit 10",
					new String[] { targetUser, targetUser, ""+minTimestamp });
		}
		while (cursor != null && cursor.moveToNext()) {
			list.add(ChatMsg.fromCursor(cursor));
		}
		cursor.close();
		return list;
	}

	/**
	 * 获取用户消息记录
	 */
	public List selectMessageFromTimeStampToNow(String targetUser,
			String timeStamp) {

		// Returns only messages sent by targetUser whose timestamps lie strictly between timeStamp
		// and the current time, oldest first.
		long curTime = System.currentTimeMillis();
		List<ChatMsg> list = new ArrayList<ChatMsg>();
		Cursor cursor = getDB().rawQuery("select * from "
				+ buildTableName()
				+ " where from_user=? and timestamp>? and timestamp<?"
				+ "order by timestamp asc ", new String[] { targetUser,
				timeStamp, curTime + "" });
		while (cursor != null && cursor.moveToNext()) {
			list.add(ChatMsg.fromCursor(cursor));
		}
		cursor.close();

		return list;
	}

	// 根据消息Id 返回消息
	public ChatMsg selectByMessageId(String messageId) {
		ChatMsg msg = null;
		SQLiteDatabase db = getDB();
		Cursor cursor = db.rawQuery("select * from " + buildTableName()
				+ " where messageId=?", new String[] { messageId });
		// Only the first matching row is used. The method returns null when no row has this
		// messageId.
		if (cursor != null && cursor.moveToFirst()) {
			msg = ChatMsg.fromCursor(cursor);
		}
		cursor.close();

		return msg;
	}

    /**
     * The argument is matched against from_user despite its name, and the first row the database
     * returns is taken.
     */
    public ChatMsg selectByName(String messageId) {
        ChatMsg msg = null;
        Cursor cursor = getDB().rawQuery("select * from "
                + buildTableName()
                + " where from_user=?",
                new String[] { messageId});
        if (cursor != null&&cursor != null && cursor.moveToFirst()) {
            msg = ChatMsg.fromCursor(cursor);
        }
        cursor.close();
        return msg;
    }

	/**
	 * 判断指定用户的消息记录中，是否存在时间戳在某个index之后的记录
	 */
	public boolean hasNewerMessages(String targetUser, long maxTimestamp) {
		SQLiteDatabase db = getDB();
		// Counts messages in either direction with a timestamp strictly greater than maxTimestamp.
		// The method returns false when the count is 0 or no row comes back.
		Cursor cursor = db.rawQuery("select count(messageId) as result from "
						+ buildTableName() + " where (from_user=? or to_user=?) and timestamp>?",
				new String[] { targetUser, targetUser, "" + maxTimestamp });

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

	/**
	 * 查询与指定用户聊天中未读消息的数量
	 */
	public int selectUnreadCount(String targetUser) {
		int result = 0;

		SQLiteDatabase db = getDB();
		// Counts only incoming messages, meaning from_user equals targetUser, that still have
		// isRead 0.
		Cursor cursor = db.rawQuery("select count(messageId) as result from "
						+ buildTableName() + " where from_user=? and isRead=0",
				new String[] { targetUser });
		if (cursor != null && cursor.moveToFirst()) {
			result = Tools.getInt(cursor, "result");
		}
		cursor.close();
		return result;
	}

	public void clearUnreadCount(String targetUser) {
		ContentValues c = new ContentValues();
		c.put("isRead", 1); // 置1，表示已读
		SQLiteDatabase db = getDB();
		// Marks the same rows that selectUnreadCount counts, so a following selectUnreadCount for
		// this user returns 0.
		db.update(buildTableName(), c, "from_user=? and isRead=0",
				new String[] { targetUser });
	}

	public void deleteMessagesByTargetUser(String targetUser) {
		SQLiteDatabase db = getDB();
		// Removes the user's messages in both directions.
		db.delete(buildTableName(), "from_user=? or to_user=?",
				new String[] { targetUser, targetUser });
	}

	@Override
	protected String getTableName() {
		return "chat_record";
	}

}
