package com.lorretec.gt.app.chat.msgreceiver;

import android.content.Intent;

import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.entities.SysNotice;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.event.TranslationMessageStatusListener;
import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;
import com.yuntongxun.ecsdk.ECMessage;

import org.json.JSONObject;

/**
 * 收到消息的分发器：按 userData 交给对应的解析器。
 * userData 含 trans_type 的为翻译消息，msgMode 为 "chat" 的为聊天消息，其余带 type 的为系统通知
 * （id, type, targetId, createTime, content；翻译超时另带 messageId，targetId 为对方账号）。
 */
public class MessageDiapatcher {

	public static void onReceiveNewMessage(ECMessage msg) {
		try {
			JSONObject data = new JSONObject(msg.getUserData());
			if (data.has("trans_type")) {
				new TranslationMessageResolver().resolveMessage(msg, data);
			} else if ("chat".equals(data.optString("msgMode"))) {
				new ChatMessageResolver().resolveMessage(msg, data);
			} else if (data.has("type")) {
				resolveSysNotice(data);
			}
		} catch (Exception e) {
			LogUtil.e("MessageDiapatcher", "drop message " + msg + ": " + e);
		}
	}

	private static void resolveSysNotice(JSONObject data) {
		SysNotice notice = new SysNotice();
		notice.setId(data.optString("id"));
		notice.setType(data.optString("type"));
		notice.setTargetId(data.optString("targetId"));
		notice.setCreateTime(data.optString("createTime"));
		notice.setContent(data.optString("content"));
		DBManager.getSysNoticeDAO().insert(notice);

		String action = null;
		if (SysNotice.TYPE_TRANSLATION_TIMEOUT.equals(notice.getType())) {
			String messageId = data.optString("messageId");
			TranslationMsg updates = new TranslationMsg();
			updates.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_TIMEOUT);
			DBManager.getTranslationMsgDAO().update(messageId, updates);
			TranslationMsg msg = DBManager.getTranslationMsgDAO().selectByMessageId(messageId);
			if (msg != null) {
				TranslationMessageStatusListener.getInstance().onMessageTimeout(msg);
			}
		} else if (SysNotice.TYPE_TRANER_VERIFY.equals(notice.getType())) {
			MessageNotificationManager.notifyVerifyStatus(notice.getContent());
			action = MessageConst.ACTION_VERIFY_STATUS;
		} else if (SysNotice.TYPE_ACCOUNT_FROZEN.equals(notice.getType())) {
			MessageNotificationManager.notifyAccountFrozen(notice.getContent());
			action = MessageConst.ACTION_FROZEN;
		} else if (SysNotice.TYPE_GETCASH_TYPE.equals(notice.getType())) {
			MessageNotificationManager.notifyGetCashStatus(notice.getContent());
			action = MessageConst.ACTION_GETCASH_STATUS;
		}
		if (action != null) {
			GlobalVars.getContext().sendBroadcast(new Intent(action));
		}
	}
}
