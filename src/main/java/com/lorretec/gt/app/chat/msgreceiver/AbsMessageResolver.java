package com.lorretec.gt.app.chat.msgreceiver;

import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.db.DBManager;
import com.yuntongxun.ecsdk.ECMessage;

import org.json.JSONObject;

/**
 * 消息解析器的基类：解析收到的消息，并维护发送者的会话记录。
 */
public abstract class AbsMessageResolver {

    /**
     * @param ecMsg 收到的消息
     * @param data  消息的userData
     */
    public abstract void resolveMessage(ECMessage ecMsg, JSONObject data);

    /**
     * 新建或更新与target的会话，新会话的未读数为0。
     */
    protected void createOrUpdateConversation(String target, String name, String avatarId, String sex) {
        Conversation conversation = new Conversation();
        conversation.setName(name);
        conversation.setAvatarId(avatarId);
        conversation.setSex(sex);
        if (DBManager.getConversationDAO().selectConversationByTargetUser(target) != null) {
            DBManager.getConversationDAO().updateByTargetUser(target, conversation);
        } else {
            conversation.setUser(target);
            conversation.setUnreadCount(0);
            DBManager.getConversationDAO().insertConversation(conversation);
        }
    }

    /**
     * 更新会话的最近消息内容和时间
     */
    protected void updateRecentMessageSummary(String target, String content, Long time) {
        DBManager.getConversationDAO().updateRecentMessageRecord(target, content, time);
    }
}
