/*
 * Sends text, image and voice chat messages through the ECSDK chat manager and keeps a copy of
 * each one in the local database. Each send method builds a ChatMsg with a new message id and
 * SENDING status, inserts it, refreshes the peer's conversation row and recent-contact summary,
 * and then calls the listener's beforeSend. It then builds an ECMessage with the same id and
 * timestamp, attaches a JSON extension string describing the sender, and passes it to the SDK. The
 * SDK callback changes only the stored send status, looked up by that id, and reports success or
 * error to the listener. For image and voice messages, the progress callback also reports when the
 * upload has finished.
 */
package com.lorretec.gt.app.chat.sender.chat;

import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.MessageUtil;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.common.utils.FileUtils;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.util.DemoUtils;
import com.lorretec.gt.app.ui.util.MimeTypesTools;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;
import com.lorretec.gt.app.user.UserModel;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import java.io.File;

import org.json.JSONObject;

/**
 * Has no fields. Every method is static and works through the DBManager DAOs, CurrentUserManager
 * and the ECDevice chat manager.
 */
public class ChatMessageSender {

    /**
     * 发送文本消息
     * @param to             对方的账号ID
     * @param text           消息文本内容
     * @param chatSendListener
     * @param iChatToProfile
     */
    public static void sendTextMessage(final String to, final String text, final ChatTextMessageSendListener chatSendListener, IChatToProfile iChatToProfile) {

        /**
         * 插入消息到本地数据库
         */
        final ChatMsg msg = new ChatMsg();
        // This id keys the later status update and is also set as the SDK message id, which links
        // the local row to the sent message.
        msg.setMessageId(MessageUtil.generateNewMessageId());
        msg.setFrom(CurrentUserManager.getCurrentUid());
        msg.setTo(to);
        msg.setContentType(ChatMsg.CONTENT_TYPE_TEXT);
        msg.setContentText(text);
        // One timestamp is taken here and reused for the row, the conversation, the recent
        // summary, the ECMessage time and the JSON extension, so they all agree.
        long sysTime = System.currentTimeMillis();
        msg.setTimestamp(sysTime);
        msg.setSendStatus(MessageConst.SEND_STATUS_SENDING); // 发送中
        // The row is inserted before sending so the callback's updateMsg has a row to change. It
        // stays SENDING until the callback runs.
        DBManager.getChatMsgDAO().insert(msg);

        // 更新会话表
        createOrUpdateConversation(iChatToProfile, text, sysTime);

        // 更新我最近联系人表
        updateRecentMessageSummary(iChatToProfile.getUserProfile().getUser(), text, sysTime);

        // Runs on the caller's thread after the database writes and before the SDK call, so the
        // listener gets the stored message while it is still SENDING.
        chatSendListener.beforeSend(msg);


        // 组建一个待发送的ECMessage
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.TXT);
        // 设置消息接收者
        ecMessage.setTo(to);
        // 设置消息发送者，否则会造成发送失败或崩溃，开发者应用自己的账号，
        // 此处为作为demo故设置为当前登录的账号，登录用户名和此字段不一致会导致发送自定义消息失败
        ecMessage.setFrom(VerifyValidUtil.getUid());
        // 设置消息ID，确保msgId的唯一，否则替换本地数据库的消息记录
        ecMessage.setMsgId(msg.getMessageId());

        // Unlike the file messages, the text body carries the content directly and needs no
        // upload.
        ECTextMessageBody msgBody = new ECTextMessageBody(text);
        ecMessage.setMsgTime(msg.getTimestamp());
        ecMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);

        ecMessage.setType(ECMessage.Type.TXT);
        ecMessage.setBody(msgBody);
        // If the extension JSON cannot be built, this is null and the message is still sent.
        ecMessage.setUserData(buildChatExtensionData(msg));

        // The callback closes over msg and chatSendListener. Its outcome is written to the
        // database before the listener is told.
        ECDevice.getECChatManager().sendMessage(ecMessage, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage message) {
                //判断消息发送是否成功（200 表示成功）
                ChatMsg updates = new ChatMsg();
                // A null error counts as success, as does an error with code 200. For example,
                // code 404 marks the row SEND_STATUS_FAIL and forwards 404 and its message to
                // onError.
                if (error != null && error.errorCode != 200) {
                    // updates is a new ChatMsg that holds only the send status. It is applied to
                    // the row matching this message id.
                    updates.setSendStatus(MessageConst.SEND_STATUS_FAIL); // 发送失败
                    DBManager.getChatMsgDAO().updateMsg(msg.getMessageId(), updates);
                    chatSendListener.onError(msg.getMessageId(), error.errorCode, error.errorMsg);
                } else {
                    updates.setSendStatus(MessageConst.SEND_STATUS_SUCCESS); // 已发送
                    DBManager.getChatMsgDAO().updateMsg(msg.getMessageId(), updates);
                    chatSendListener.onSuccess(msg.getMessageId());
                }

            }

            // Text sends report no progress, so this stays empty.
            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
                // 只有附件类消息时，才有进度返回，文本消息没有进度返回
            }

        });
    }

    /**
     * 发送图片消息
     * @param to             对方的账号ID
     * @param imgLocalPath   图片本地路径
     * @param chatSendListener
     * @param iChatToProfile
     */
    public static void sendImageMessage(final String to, final String imgLocalPath,
                                        final ChatImageMessageSendListener chatSendListener, final IChatToProfile iChatToProfile) {

        /**
         * 插入消息到本地数据库
         */
        final ChatMsg msg = new ChatMsg();
        // Follows the same steps as the text flow: new id, SENDING row, then database insert.
        msg.setMessageId(MessageUtil.generateNewMessageId());
        msg.setFrom(CurrentUserManager.getCurrentUid());
        msg.setTo(to);
        msg.setContentType(ChatMsg.CONTENT_TYPE_IMAGE);
        long sysTime = System.currentTimeMillis();
        msg.setTimestamp(sysTime);
        msg.setSendStatus(MessageConst.SEND_STATUS_SENDING); // 发送中
        // The row keeps the caller's own path. No copy is made, unlike in the voice flow.
        msg.setLocalFilepath(imgLocalPath);
        DBManager.getChatMsgDAO().insert(msg);

        // 更新会话表
        createOrUpdateConversation(iChatToProfile, "【图片】", sysTime);

        // 更新我最近联系人表
        updateRecentMessageSummary(iChatToProfile.getUserProfile().getUser(), "【图片】", sysTime);

        // Runs after the row, the conversation and the recent summary all show the "【图片】"
        // placeholder.
        chatSendListener.beforeSend(msg);

        // 组建一个待发送的ECMessage
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        // 设置消息接收者
        ecMessage.setTo(to);
        // 设置消息发送者，否则会造成发送失败或崩溃，开发者应用自己的账号，
        // 此处为作为demo故设置为当前登录的账号，登录用户名和此字段不一致会导致发送自定义消息失败
        ecMessage.setFrom(msg.getFrom());
        // 设置消息ID，确保msgId的唯一，否则替换本地数据库的消息记录
        ecMessage.setMsgId(msg.getMessageId());

        ECImageMessageBody msgBody = new ECImageMessageBody();
        File file = new File(imgLocalPath);

        // The MIME type string goes into setFileExt, while the file name comes from the path's
        // last segment.
        String type = MimeTypesTools.getMimeType(imgLocalPath);
        msgBody.setFileName(file.getName());
        msgBody.setFileExt(type);
        msgBody.setLocalUrl(imgLocalPath);

        ecMessage.setMsgTime(msg.getTimestamp());
        ecMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);

        ecMessage.setType(ECMessage.Type.IMAGE);
        ecMessage.setBody(msgBody);
        ecMessage.setUserData(buildChatExtensionData(msg));

        ECDevice.getECChatManager().sendMessage(ecMessage, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage message) {
                //判断消息发送是否成功（200 表示成功）
                ChatMsg updates = new ChatMsg();
                // Same rule as for text: a null error or code 200 counts as success, and anything
                // else marks the row failed.
                if (error != null && error.errorCode != 200) {
                    updates.setSendStatus(MessageConst.SEND_STATUS_FAIL); // 发送失败
                    DBManager.getChatMsgDAO().updateMsg(msg.getMessageId(), updates);
                    chatSendListener.onError(msg.getMessageId(), error.errorCode, error.errorMsg);
                } else {
                    updates.setSendStatus(MessageConst.SEND_STATUS_SUCCESS); // 已发送
                    DBManager.getChatMsgDAO().updateMsg(msg.getMessageId(), updates);
                    chatSendListener.onSuccess(msg.getMessageId());
                }
            }

            // Used only to detect when the upload has finished.
            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
                // 文件上传进度
                if(totalByte==progressByte){
                    // Upload is treated as done when progress equals the total. For example, 5120
                    // of 5120 bytes triggers this, while 4096 of 5120 does not.
                    chatSendListener.onImageUploaded(msg.getMessageId());
                }
            }

        });
    }

    /**
     * 发送语音消息
     * @param to             对方的账号ID
     * @param localFilePath   录音文件本地路径
     * @param chatSendListener
     * @param iChatToProfile
     */
    public static void sendAudioMessage(final String to, final String localFilePath,
                                        final ChatAudioMessageSendListener chatSendListener, final IChatToProfile iChatToProfile) {


        /**
         * 插入消息到本地数据库
         */
        final ChatMsg msg = new ChatMsg();
        // The id must exist before anything else, because the destination audio path is built from
        // it and the peer id.
        msg.setMessageId(MessageUtil.generateNewMessageId());

        // 复制录音文件到会话目录
        File tempFile = new File(localFilePath);
        String audioPath = MessageUtil.getChatMessageAudioFileSavePath(msg.getMessageId(), to);
        // The recording is copied into the conversation's location and the original is then
        // deleted, so every later step uses audioPath only.
        FileUtils.copyFile(tempFile, new File(audioPath));

        // 删除临时文件
        tempFile.delete();

        msg.setFrom(CurrentUserManager.getCurrentUid());
        msg.setTo(to);
        msg.setContentType(ChatMsg.CONTENT_TYPE_AUDIO);
        // The length is measured from the copied file, which is why this runs after the copy. It
        // is later written to the JSON extension.
        msg.setAudioLength(DemoUtils.calculateVoiceTime(audioPath));
        long sysTime = System.currentTimeMillis();
        msg.setTimestamp(sysTime);
        msg.setSendStatus(MessageConst.SEND_STATUS_SENDING); // 发送中
        msg.setLocalFilepath(audioPath);
        // The sender's own voice message is stored already marked as read.
        msg.setIsFileRead(true);
        DBManager.getChatMsgDAO().insert(msg);

        // 更新会话表
        createOrUpdateConversation(iChatToProfile, "【语音】", sysTime);

        // 更新我最近联系人表
        updateRecentMessageSummary(iChatToProfile.getUserProfile().getUser(), "【语音】", sysTime);

        chatSendListener.beforeSend(msg);


        // 组建一个待发送的ECMessage
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.VOICE);
        // 设置消息接收者
        ecMessage.setTo(to);
        // 设置消息发送者，否则会造成发送失败或崩溃，开发者应用自己的账号，
        // 此处为作为demo故设置为当前登录的账号，登录用户名和此字段不一致会导致发送自定义消息失败
        ecMessage.setFrom(msg.getFrom());
        // 设置消息ID，确保msgId的唯一，否则替换本地数据库的消息记录
        ecMessage.setMsgId(msg.getMessageId());
        // The body points at the copied file. Its local URL is set to the same path.
        ECVoiceMessageBody msgBody = new ECVoiceMessageBody(new File(audioPath),0);
        msgBody.setLocalUrl(audioPath);

        ecMessage.setMsgTime(msg.getTimestamp());
        ecMessage.setMsgStatus(ECMessage.MessageStatus.SENDING);

        ecMessage.setType(ECMessage.Type.VOICE);
        ecMessage.setBody(msgBody);
        // For voice messages the extension also carries audioLength.
        ecMessage.setUserData(buildChatExtensionData(msg));

        ECDevice.getECChatManager().sendMessage(ecMessage, new ECChatManager.OnSendMessageListener() {
            @Override
            public void onSendMessageComplete(ECError error, ECMessage message) {
                //判断消息发送是否成功（200 表示成功）
                ChatMsg updates = new ChatMsg();
                // Same rule as the other flows: a null error or code 200 is success, and anything
                // else writes SEND_STATUS_FAIL and calls onError.
                if (error != null && error.errorCode != 200) {
                    updates.setSendStatus(MessageConst.SEND_STATUS_FAIL); // 发送失败
                    DBManager.getChatMsgDAO().updateMsg(msg.getMessageId(), updates);
                    chatSendListener.onError(msg.getMessageId(), error.errorCode, error.errorMsg);
                } else {
                    updates.setSendStatus(MessageConst.SEND_STATUS_SUCCESS); // 已发送
                    DBManager.getChatMsgDAO().updateMsg(msg.getMessageId(), updates);
                    chatSendListener.onSuccess(msg.getMessageId());
                }

            }

            @Override
            public void onProgress(String msgId, int totalByte, int progressByte) {
                // 文件上传进度
                if(totalByte==progressByte){
                    // Fires when progress equals the total, as in the image flow.
                    chatSendListener.onAudioUploaded(msg.getMessageId());
                }
            }

        });
    }

    /*
        {
            "msgMode":"chat",
            "senderName":"...",  // 用户名
            "messageId":"...",
            "timestamp":"...",
            "sex":"...",
            "avatar_id":"...",

            "price":0.0,//咨询价格

            "contentType":...,
            "audioLength":...,//语音消息时长，仅语音消息

        }
    */
    private static String buildChatExtensionData(ChatMsg msg) {

        // Stays null if anything inside the try throws. The exception is only logged, so callers
        // get null instead of an exception.
        String result = null;
        try {

            JSONObject jsonObject = new JSONObject();

            String senderName = null;
            String avatar_id = null;
            String sex = null;

            // 用户基本信息
            UserModel userModel = CurrentUserManager.getCurrentUser();
            // The sender fields depend on the user type. Customers supply person_name and traners
            // supply nickname; any other type leaves all three fields null.
            if (userModel instanceof  CustomerModel) {
                CustomerModel customerModel = (CustomerModel) userModel;
                senderName = customerModel.getPerson_name();
                sex = customerModel.getSex();
                avatar_id = customerModel.getAvatar_id();
            }else if (userModel instanceof  TranerModel) {
                TranerModel tranerModel = (TranerModel) userModel;
                senderName = tranerModel.getNickname();
                sex = tranerModel.getSex();
                avatar_id = tranerModel.getAvatar_id();
            }

            jsonObject.put("msgMode", "chat");
            // org.json's put removes the key when given a null value, so missing sender fields are
            // left out of the JSON rather than written as null.
            jsonObject.put("senderName", senderName);

            jsonObject.put("messageId", msg.getMessageId());
            // The timestamp goes out as a string, so 1234 becomes "1234".
            jsonObject.put("timestamp", msg.getTimestamp() + "");

            // Price is always 0.00 for chat messages built here.
            jsonObject.put("price", 0.00);

            jsonObject.put("sex", sex);
            jsonObject.put("avatar_id", avatar_id);

            jsonObject.put("contentType", msg.getContentType());

            // Only audio messages carry audioLength. Text and image extensions end at contentType.
            if (msg.getContentType() == ChatMsg.CONTENT_TYPE_AUDIO) {
                jsonObject.put("audioLength", msg.getAudioLength());
            }

            result = jsonObject.toString();

        } catch (Exception e) {
            LogUtil.e("generateChatExtensionData", e.toString());
        }

        return result;
    }


    /**
     * Looks the conversation up by the profile's user, not by the recipient id the send methods
     * pass to the SDK.
     */
    private static void createOrUpdateConversation(IChatToProfile iChatToProfile, String lastContent, long lastTimeStamp) {

        Conversation conversation = DBManager.getConversationDAO().selectConversationByTargetUser(iChatToProfile.getUserProfile().getUser());

        // An existing row gets the peer's current sex, avatar and name plus the new last content
        // and time. The unread count is not part of these updates.
        if (conversation != null) {
            Conversation updates = new Conversation();
            updates.setSex(iChatToProfile.getUserProfile().getSex());
            updates.setAvatarId(iChatToProfile.getUserProfile().getAvatarId());
            updates.setName(iChatToProfile.getUserProfile().getName());
            updates.setLastContent(lastContent);
            updates.setLastTimestamp(lastTimeStamp);
            DBManager.getConversationDAO().updateByTargetUser(iChatToProfile.getUserProfile().getUser(), updates);
        } else {
            Conversation newConversation = new Conversation();
            // A new conversation created by an outgoing message starts with zero unread.
            newConversation.setUnreadCount(0);
            newConversation.setUser(iChatToProfile.getUserProfile().getUser());
            newConversation.setSex(iChatToProfile.getUserProfile().getSex());
            newConversation.setAvatarId(iChatToProfile.getUserProfile().getAvatarId());
            newConversation.setName(iChatToProfile.getUserProfile().getName());
            newConversation.setLastContent(lastContent);
            newConversation.setLastTimestamp(lastTimeStamp);
            DBManager.getConversationDAO().insertConversation(newConversation);
        }

    }


    /**
     * Passes the peer id, preview text and time to the conversation DAO. The send methods pass the
     * profile's user and the same placeholder text used for the conversation.
     */
    public static void updateRecentMessageSummary(String to, String content, long timeStamp) {
        DBManager.getConversationDAO().updateRecentMessageRecord(to, content, timeStamp);
    }
}
