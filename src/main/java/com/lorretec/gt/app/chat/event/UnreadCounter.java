package com.lorretec.gt.app.chat.event;

import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;

/**
 * 会话未读数：聊天与翻译两类消息中对方发来的未读数之和，记在会话表中。
 */
public class UnreadCounter {

	/**
	 * 重新统计与targetUser的未读消息数，写入其会话
	 */
	public static void refreshConversationUnread(String targetUser) {
		int unread = DBManager.getChatMsgDAO().selectUnreadCount(targetUser)
				+ DBManager.getTranslationMsgDAO().selectUnreadCount(targetUser);
		DBManager.getConversationDAO().updateUnreadCount(targetUser, unread);
	}

	/**
	 * 所有会话的未读总数
	 */
	public static int getTotalUnread() {
		return DBManager.getConversationDAO().countAllUnread();
	}

	/**
	 * 删除与targetUser的会话、聊天和翻译记录及其通知，成功返回true
	 */
	public static boolean deleteConversationDataByTargetUser(String targetUser) {
		try {
			DBManager.getChatMsgDAO().deleteMessagesByTargetUser(targetUser);
			DBManager.getTranslationMsgDAO().deleteMessagesByTargetUser(targetUser);
			DBManager.getConversationDAO().deleteConversationByTargetUser(targetUser);
			MessageNotificationManager.clearNotificationOfConversation(targetUser);
			return true;
		} catch (Exception e) {
			LogUtil.e("deleteConversationDataByTargetUser", e.toString());
			return false;
		}
	}
}
