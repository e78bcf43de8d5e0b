package com.lorretec.gt.app.chat.event;

import android.content.Intent;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.commonui.ChatActivityInterface;
import com.lorretec.gt.app.chat.commonui.ChatUIRegistry;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.notification.MessageNotificationManager;

/**
 * 聊天消息事件：交给正在显示该会话的聊天界面，否则发通知；并广播会话变化。
 * 在收消息的线程上调用。
 */
public class ChatMessageStatusListener {

	private static final ChatMessageStatusListener instance = new ChatMessageStatusListener();

	public static ChatMessageStatusListener getInstance() {
		return instance;
	}

	public void onNewMessageReceived(ChatMsg msg) {
		ChatActivityInterface activity = ChatUIRegistry.getDisplayingChatActivity(msg.getFrom());
		if (activity != null) {
			activity.onReceiveChatMessage(msg);
			if (!activity.isChatFragmentShowing()) {
				activity.onNewMessage();
			}
		} else {
			MessageNotificationManager.receiveNewChatMessage(msg);
		}
		sendConversationBroadcast();
	}

	public void onMessageReceiveStatusChanged(ChatMsg msg) {
		ChatActivityInterface activity = ChatUIRegistry.getDisplayingChatActivity(msg.getFrom());
		if (activity != null) {
			activity.onChatMessageReceiveStatusChanged(msg);
		}
	}

	static void sendConversationBroadcast() {
		GlobalVars.getContext().sendBroadcast(new Intent(MessageConst.ACTION_CONVERSATION));
		GlobalVars.getContext().sendBroadcast(new Intent(MessageConst.ACTION_CONVERSATION_MAIN));
	}
}
