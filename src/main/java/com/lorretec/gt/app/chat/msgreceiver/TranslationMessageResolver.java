/*
 * Handles an incoming translation payload in two ways, chosen by trans_type. A request is stored
 * as a new record, but only when the current user is a translator and its messageId is not already
 * stored. A reply fills the reply fields of the stored request, but only when the current user is
 * an ordinary user. When no stored request matches a reply, the request is fetched from the
 * server, saved locally, and resolveMessage runs again with the same inputs. After the branches,
 * the conversation, its summary and its unread count are refreshed, the status listener is told,
 * and the audio download starts.
 */
package com.lorretec.gt.app.chat.msgreceiver;

import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.attachment.receive.AttachmentReceiveProcessor;
import com.lorretec.gt.app.chat.commonui.ChatActivityInterface;
import com.lorretec.gt.app.chat.commonui.ChatUIRegistry;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.event.TranslationMessageStatusListener;
import com.lorretec.gt.app.chat.event.UnreadCounter;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.UserModel;
import com.yuntongxun.ecsdk.ECMessage;

import org.json.JSONObject;

/**
 * 
 * 翻译消息解析器
 */
public class TranslationMessageResolver extends AbsMessageResolver {

	@Override
	public void resolveMessage(ECMessage ecMsg, JSONObject data) {
		int type = data.optInt("trans_type");			//翻译消息类型，1：请求消息，2：回复消息.
		String fromName = data.optString("senderName");
		String fromAvatar = data.optString("avatar_id");
		String fromSex = data.optString("sex");
		String messageId = data.optString("messageId");

		// Local receive time, not the sender's "timestamp" field. It becomes the record's create
		// time and the conversation summary time.
		long timestamp = System.currentTimeMillis();
		TranslationMsg msg = null;
		// This is non-null only when the chat with this sender is on screen. With the translation
		// fragment check, it decides whether the new or updated record starts as read.
		ChatActivityInterface activity = ChatUIRegistry.getDisplayingChatActivity(ecMsg.getForm());

		if(type == MessageConst.TRANSLATION_REQUEST){
			if(CurrentUserManager.getCurrentUserRole() != UserModel.ROLE_TRANSLATOR){
				return;
			}

			// A request whose messageId is already stored is dropped before any conversation or
			// unread update, so a redelivered request has no effect.
			if(DBManager.getTranslationMsgDAO().selectByMessageId(messageId) != null){
				return;
			}

			msg = new TranslationMsg();
			msg.setCreateTimestamp(timestamp);
			if(activity != null && activity.isTranslationFragmentShowing()){
				msg.setIsRead(true);
			} else {
				msg.setIsRead(false);
			}
			msg.setMessageId(messageId);
			msg.setReceiveStatus(MessageConst.RECEIVE_STATUS_PREPARE);
			msg.setPrice(data.optDouble("price"));
			msg.setSendMessageType(data.optString("contentType"));
			msg.setSendMessageContent(data.optString("resourceId"));
			msg.setSendCount(data.optInt("audioLength"));
			msg.setSendTimestamp(data.optLong("timestamp"));
			// uid is the sender of the request and tid is the current translator. The user side
			// later reads these the other way round to find its partner.
			msg.setUid(ecMsg.getForm());
			msg.setTid(CurrentUserManager.getCurrentUid());
			msg.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_WAIT_FOR_TRANS);
			DBManager.getTranslationMsgDAO().insert(msg);
		} else if(type == MessageConst.TRANSLATION_REPLY){
			if(CurrentUserManager.getCurrentUserRole() != UserModel.ROLE_USER){
				return;
			}

			msg = DBManager.getTranslationMsgDAO().selectByMessageId(messageId);
			if(msg == null){
				// 本地缺少对应的翻译请求时，先从服务端查询并保存，再重新解析
				RequestHelper.sendAsyncRequest("/rest/business/translation/recordQuery.do",
						ParamBuilder.buildParam("messageId", messageId).toHashMap(),
						new RequestCallback() {
							@Override
							public void onSuccess(ResponseEntity response) {
								if(response.isSuccess() && response.getDataObject() != null){
									// Saving the request first lets the re-entered resolveMessage
									// find the record by messageId and take the update path. If
									// the call fails, or the response is unsuccessful or empty,
									// nothing is saved and this reply is not applied.
									saveLostTranslationRequestMessage(messageId, response.getDataObject());
									resolveMessage(ecMsg, data);
								}
							}

							@Override
							public void onFailure(Exception ex) {
							}

							@Override
							public void onComplete() {
							}
						});
				// Returning here skips the shared conversation, unread and download steps. The
				// re-entered call performs them once the request exists.
				return ;
			}

			msg.setReplyMessageType(data.optString("contentType"));
			msg.setReplyMessageContent(data.optString("resourceId"));
			msg.setReplyCount(data.optInt("audioLength"));
			msg.setReplyTimestamp(data.optLong("timestamp"));
			msg.setDuring(data.optInt("during"));
			// A reply sets the business status to finished, whatever status the stored request had
			// before.
			msg.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_FINISH);

			if(activity != null && activity.isTranslationFragmentShowing()){
				msg.setIsRead(true);
			} else {
				msg.setIsRead(false);
			}
			DBManager.getTranslationMsgDAO().update(messageId, msg);
		}

		// ecMsg.getForm() is the sender of this message, so the conversation, the summary and the
		// unread count are all keyed by that sender.
		createOrUpdateConversation(ecMsg.getForm(), fromName, fromAvatar, fromSex);
		updateRecentMessageSummary(ecMsg.getForm(), "【语音翻译】", timestamp);
		UnreadCounter.refreshConversationUnread(ecMsg.getForm());
		TranslationMessageStatusListener.getInstance().onNewMessageReceived(msg, type);
		AttachmentReceiveProcessor.getInstance().downloadTranslationAudio(msg, type);
	}

	/**
	 * Rebuilds the request record from the server's query result instead of the IM payload, so uid
	 * and tid come from the server data. The record is stored as already read, and its
	 * conversation is keyed by getTargetUser rather than by the message sender.
	 */
	private TranslationMsg saveLostTranslationRequestMessage(String messageId, JSONObject data){
		TranslationMsg msg;
		msg = new TranslationMsg();
		msg.setCreateTimestamp(System.currentTimeMillis());
		msg.setIsRead(true);
		msg.setMessageId(messageId);
		msg.setReceiveStatus(MessageConst.RECEIVE_STATUS_PREPARE);
		msg.setPrice(data.optDouble("price"));
		msg.setSendMessageType(data.optString("contentType"));
		msg.setSendMessageContent(data.optString("resourceId"));
		msg.setSendCount(data.optInt("audioLength"));
		msg.setSendTimestamp(data.optLong("timestamp"));
		msg.setUid(data.optString("uid"));
		msg.setTid(data.optString("tid"));
		msg.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_WAIT_FOR_TRANS);
		DBManager.getTranslationMsgDAO().insert(msg);

		String targetUser = getTargetUser(msg.getUid(), msg.getTid());
		createOrUpdateConversation(targetUser, data.optString("senderName"), data.optString("avatar_id"), data.optString("sex"));
		updateRecentMessageSummary(targetUser, "【语音翻译】", msg.getCreateTimestamp());
		AttachmentReceiveProcessor.getInstance().downloadTranslationAudio(msg, MessageConst.TRANSLATION_REQUEST);

		return msg;
	}

	/**
	 * A translator's partner is uid and anyone else's partner is tid. For example, a user holding
	 * a record with uid=a and tid=b gets b.
	 */
	private String getTargetUser(String uid, String tid){
		return CurrentUserManager.getCurrentUserRole() != UserModel.ROLE_TRANSLATOR?tid:uid;
	}

}
