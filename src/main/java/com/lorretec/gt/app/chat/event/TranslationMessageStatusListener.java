package com.lorretec.gt.app.chat.event;

import com.lorretec.gt.app.chat.commonui.ChatActivityInterface;
import com.lorretec.gt.app.chat.commonui.ChatUIRegistry;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.UserModel;

/**
 * 翻译消息事件：交给正在显示该会话的聊天界面，否则发通知；并广播会话变化。
 * 在收消息或下载的线程上调用。
 */
public class TranslationMessageStatusListener {

	private static final TranslationMessageStatusListener instance = new TranslationMessageStatusListener();

	public static TranslationMessageStatusListener getInstance() {
		return instance;
	}

	/**
	 * @param type 1：翻译请求，2：翻译回复；其他类型没有消息（msg为null）
	 */
	public void onNewMessageReceived(TranslationMsg msg, int type) {
		if (msg == null) {
			return;
		}
		ChatActivityInterface activity = ChatUIRegistry.getDisplayingChatActivity(getTargetUser(msg));
		if (activity != null) {
			activity.onReceiveTranslationMessage(msg);
			if (!activity.isTranslationFragmentShowing()) {
				activity.onNewMessage();
			}
		} else {
			MessageNotificationManager.receiveNewTranslationMessage(msg);
		}
		ChatMessageStatusListener.sendConversationBroadcast();
	}

	public void onMessageReceiveStatusChanged(TranslationMsg msg, int type) {
		ChatActivityInterface activity = ChatUIRegistry.getDisplayingChatActivity(getTargetUser(msg));
		if (activity != null) {
			activity.onTranslationMessageReceiveStatusChanged(msg);
		}
	}

	/**
	 * 翻译超时：msg为已置超时的记录
	 */
	public void onMessageTimeout(TranslationMsg msg) {
		ChatActivityInterface activity = ChatUIRegistry.getDisplayingChatActivity(getTargetUser(msg));
		if (activity != null) {
			activity.onTranslationTimeout(msg.getMessageId());
		} else {
			MessageNotificationManager.notifyTranslationTimeout(msg);
		}
		ChatMessageStatusListener.sendConversationBroadcast();
	}

	// 译员（角色1）的对方是uid，用户的对方是tid
	private static String getTargetUser(TranslationMsg msg) {
		return CurrentUserManager.getCurrentUserRole() == UserModel.ROLE_TRANSLATOR ? msg.getUid() : msg.getTid();
	}
}
