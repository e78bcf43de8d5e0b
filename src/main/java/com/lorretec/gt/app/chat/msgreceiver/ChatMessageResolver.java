package com.lorretec.gt.app.chat.msgreceiver;

import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.MessageUtil;
import com.lorretec.gt.app.chat.attachment.receive.AttachmentReceiveProcessor;
import com.lorretec.gt.app.chat.commonui.ChatActivityInterface;
import com.lorretec.gt.app.chat.commonui.ChatUIRegistry;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.event.ChatMessageStatusListener;
import com.lorretec.gt.app.chat.event.UnreadCounter;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONObject;

/**
 * 聊天消息解析器：userData 为 ChatMessageSender 所建的 msgMode "chat" 数据。
 */
public class ChatMessageResolver extends AbsMessageResolver {

	@Override
	public void resolveMessage(ECMessage ecMsg, JSONObject data) {
		String messageId = data.optString("messageId");
		// 重复投递的消息不再处理
		if (DBManager.getChatMsgDAO().selectByMessageId(messageId) != null) {
			return;
		}
		String from = ecMsg.getForm();
		long timestamp = System.currentTimeMillis();
		ChatActivityInterface activity = ChatUIRegistry.getDisplayingChatActivity(from);

		ChatMsg msg = new ChatMsg();
		msg.setMessageId(messageId);
		msg.setFrom(from);
		msg.setTo(CurrentUserManager.getCurrentUid());
		msg.setTimestamp(timestamp);
		msg.setContentType(ecMsg.getType().ordinal());
		msg.setRead(activity != null && activity.isChatFragmentShowing());
		msg.setReceiveStatus(MessageConst.RECEIVE_STATUS_SUCCESS);
		String summary;
		if (ecMsg.getType() == ECMessage.Type.TXT) {
			msg.setContentText(((ECTextMessageBody) ecMsg.getBody()).getMessage());
			summary = msg.getContentText();
		} else {
			msg.setRemoteFileUrl(((ECFileMessageBody) ecMsg.getBody()).getRemoteUrl());
			if (ecMsg.getType() == ECMessage.Type.VOICE) {
				msg.setLocalFilepath(MessageUtil.getChatMessageAudioFileSavePath(messageId, from));
				msg.setAudioLength(data.optInt("audioLength"));
				msg.setIsFileRead(false);
				msg.setReceiveStatus(MessageConst.RECEIVE_STATUS_PREPARE);
				summary = "【语音】";
			} else {
				summary = "【图片】";
			}
		}
		DBManager.getChatMsgDAO().insert(msg);

		createOrUpdateConversation(from, data.optString("senderName"), data.optString("avatar_id"), data.optString("sex"));
		updateRecentMessageSummary(from, summary, timestamp);
		UnreadCounter.refreshConversationUnread(from);
		ChatMessageStatusListener.getInstance().onNewMessageReceived(msg);
		if (ecMsg.getType() == ECMessage.Type.VOICE) {
			AttachmentReceiveProcessor.getInstance().downloadChatAudio(msg);
		}
	}
}
