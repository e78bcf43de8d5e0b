/*
 * Sends voice messages for translation requests and translation replies, and records each
 * message's progress in the local translation-message table. Each send method follows the same
 * path: prepare the local audio and database row, call beforeSend on the caller's thread, then on
 * a new background thread upload the audio, store the returned resource id, call onAudioUploaded,
 * post that id to a server endpoint and save the resulting status. Every listener callback after
 * the upload starts is posted to the given Activity's UI thread. The resend variants skip the file
 * copy and the initial database write and reuse the message object they are given. Only the
 * first-time request send also writes the conversation list and recent-message summary.
 */
package com.lorretec.gt.app.chat.sender.translation;

import android.app.Activity;

import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.MessageUtil;
import com.lorretec.gt.app.chat.attachment.AttachementUploadListener;
import com.lorretec.gt.app.chat.attachment.send.AttachmentSendProcessor;
import com.lorretec.gt.app.chat.entities.Conversation;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.sender.chat.IChatToProfile;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.util.DemoUtils;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * 翻译消息发送器，负责具体的消息异步发送，并将发送信息存入本地数据库
 */
public class TransMessageSender {

    /**
     * Creates a new request message for conversation tid and sends the recorded audio at
     * audioFilePath. Callbacks run in this order: beforeSend, then onAudioUploaded, then onSuccess
     * or onError. If the upload fails, beforeSend is followed only by onError. If the copy fails,
     * only onError runs. iChatToProfile is dereferenced only after a successful upload, so it must
     * be non-null whenever the upload can succeed.
     */
    public static void sendAudioRequestMessage(final Activity activity, final String tid,
                                               String audioFilePath, final TransAudioMessageSendListener listener,
                                               final IChatToProfile iChatToProfile) {
        // The message id, tid and uid are set before the copy, because the copy destination is
        // read from this message object.
        final TranslationMsg msg = new TranslationMsg();
        msg.setMessageId(MessageUtil.generateNewMessageId());
        msg.setTid(tid);
        msg.setUid(CurrentUserManager.getCurrentUid());
        //复制audio文件到发送目录
        File srcAudioFile = new File(audioFilePath);
        try {
            // The audio is copied to the message's own send path. The upload here, and any later
            // resend, read that copy rather than the caller's file.
            FileUtils.copyFile(srcAudioFile, new File(msg.getSendAudioLocalPath()));
        } catch (IOException e) {
            LogUtil.error("sendAudioRequestMessage", e);
            // On copy failure onError is called directly on the caller's thread with code 0. The
            // method returns before the insert and before beforeSend, so no local message exists
            // for this id.
            listener.onError(msg.getMessageId(), 0, "文件解析失败");
            return;
        }
        // The same sysTime is used as the creation timestamp and as the conversation and summary
        // timestamp, so the list entries match the stored message.
        final long sysTime = System.currentTimeMillis();
        //将消息存入本地数据库
        msg.setCreateTimestamp(sysTime);
        // New requests start in BUSINESS_STATUS_WAIT_FOR_TRANS. Only the reply methods below move
        // a message to FINISH or TIMEOUT.
        msg.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_WAIT_FOR_TRANS);
        // sendCount holds the voice duration computed from the copied file. It is later sent to
        // the server as audioLength.
        msg.setSendCount(DemoUtils.calculateVoiceTime(msg.getSendAudioLocalPath()));
        msg.setSendMessageType("audio");
        // The row is stored as SENDING before any network work. Each later path overwrites this
        // with SUCCESS or FAIL by messageId.
        msg.setSendStatus(MessageConst.SEND_STATUS_SENDING);
        msg.setIsRead(true);
        // The insert must come before the thread starts, because every later write in this method
        // is an update keyed by messageId.
        DBManager.getTranslationMsgDAO().insert(msg);
        //返回本地创建的消息
        listener.beforeSend(msg);
        //异步发送消息到服务器
        new Thread() {
            @Override
            public void run() {
                //上传语音文件
                AttachmentSendProcessor.getInstance().uploadTranslationAudio(msg.getMessageId(), msg.getSendAudioLocalPath(), new AttachementUploadListener() {
                    @Override
                    public void onSuccess(String resourceId) {
                        // The resource id becomes the send content and is saved before the
                        // translation request. The uploaded reference is therefore kept even if
                        // the request later fails.
                        msg.setSendMessageContent(resourceId);
                        // The conversation list and the recent summary are written only after a
                        // successful upload, with "【语音】" as the preview text and the creation time
                        // as their timestamp.
                        createOrUpdateConversation(iChatToProfile, "【语音】", sysTime);
                        updateRecentMessageSummary(iChatToProfile.getUserProfile().getUser(), "【语音】", sysTime);
                        DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                        // onAudioUploaded and the later onSuccess or onError are both posted from
                        // this same callback, so onAudioUploaded is queued first.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAudioUploaded(msg.getMessageId());
                            }
                        });
                        //发起翻译请求
                        Map<String, String> params = ParamBuilder.buildParam("audioResId", resourceId)
                                .append("audioLength", msg.getSendCount() + "")
                                .append("tid", msg.getTid())
                                .append("msgId", msg.getMessageId())
                                .toHashMap();
                        // The request carries audioResId, audioLength (sendCount as text, for
                        // example 7 becomes "7"), tid and msgId.
                        try {
                            // The request is synchronous on this thread. Any exception from it, or
                            // from reading the response, falls to the catch block below.
                            ResponseEntity response = RequestHelper.sendRequest("/rest/business/translation/request.do?method=sendAudioMessage", params);
                            // On success the message stores the server's timestamp as
                            // sendTimestamp, separate from the local createTimestamp, together
                            // with the price from the response data.
                            if (response.isSuccess()) {

                                Log.i("message", "语音发送成功");
                                msg.setSendStatus(MessageConst.SEND_STATUS_SUCCESS);
                                msg.setSendTimestamp(response.getDataObject().optLong("timestamp"));
                                msg.setPrice(response.getDataObject().optDouble("price"));
                                DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(msg.getMessageId());
                                    }
                                });


                            } else {
                                // If the server reports failure, FAIL is saved and onError gets
                                // the server's message.
                                msg.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                                DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(msg.getMessageId(), 0, response.getErrorMessage());
                                    }
                                });
                                // The same server message is also shown as a toast through the
                                // application context.
                                ToastUtil.show(MApplication.getInstance().getApplicationContext(), response.getErrorMessage());
                            }
                        } catch (Exception e) {
                            // Any exception leads here. FAIL is saved and onError gets the fixed
                            // message "消息发送失败" instead of exception details.
                            msg.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                            DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(msg.getMessageId(), 0, "消息发送失败");
                                }
                            });

                        }

                    }

                    // On upload failure FAIL is saved and nothing is written to the conversation
                    // list. The exception is logged only when the uploader supplies one, and the
                    // uploader's message goes to onError.
                    @Override
                    public void onError(String message, Exception exception) {
                        msg.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                        DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                        if (exception != null) {
                            LogUtil.error("uploadTranslationAudio", exception);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(msg.getMessageId(), 0, message);
                            }
                        });

                    }
                });
            }
        }.start();

    }

    /**
     * Retries a request message that is already stored. There is no copy and no insert, and the
     * status is not reset before beforeSend, so the row keeps its old status until a result is
     * saved. The upload reads getSendAudioLocalPath, so the copy made by the first send must still
     * exist. The passed object is modified in place from the worker thread. Unlike the first send,
     * this never touches the conversation list or the summary.
     */
    public static void reSendAudioRequestMessage(final Activity activity, final TranslationMsg needResendMessage, final TransAudioMessageSendListener listener) {

        listener.beforeSend(needResendMessage);
        new Thread() {
            @Override
            public void run() {
                //上传语音文件
                AttachmentSendProcessor.getInstance().uploadTranslationAudio(needResendMessage.getMessageId(), needResendMessage.getSendAudioLocalPath(), new AttachementUploadListener() {
                    @Override
                    public void onSuccess(String resourceId) {

                        // The new resource id replaces any earlier one and is saved before the
                        // translation request.
                        needResendMessage.setSendMessageContent(resourceId);
                        DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAudioUploaded(needResendMessage.getMessageId());
                            }
                        });

                        //发起翻译请求
                        Map<String, String> params = ParamBuilder.buildParam("audioResId", resourceId)
                                .append("audioLength", needResendMessage.getSendCount() + "")
                                .append("tid", needResendMessage.getTid())
                                .append("msgId", needResendMessage.getMessageId()).toHashMap();

                        // This uses the same endpoint and parameters as the first send, so the
                        // server receives the same msgId again.
                        try {
                            ResponseEntity response = RequestHelper.sendRequest("/rest/business/translation/request.do?method=sendAudioMessage", params);
                            if (response.isSuccess()) {

                                // A successful retry stores the server timestamp and price,
                                // exactly as the first send does.
                                needResendMessage.setSendStatus(MessageConst.SEND_STATUS_SUCCESS);
                                needResendMessage.setSendTimestamp(response.getDataObject().optLong("timestamp"));
                                needResendMessage.setPrice(response.getDataObject().optDouble("price"));
                                DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(needResendMessage.getMessageId());
                                    }
                                });
                            } else {
                                // A server refusal saves FAIL, reports the server message to
                                // onError and also shows it as a toast.
                                needResendMessage.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                                DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(needResendMessage.getMessageId(), 0, response.getErrorMessage());
                                    }
                                });
                                ToastUtil.show(MApplication.getInstance().getApplicationContext(), response.getErrorMessage());
                            }
                        } catch (Exception e) {
                            // Any exception saves FAIL and reports the fixed "消息发送失败" text.
                            needResendMessage.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                            DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(needResendMessage.getMessageId(), 0, "消息发送失败");
                                }
                            });

                        }

                    }

                    @Override
                    public void onError(String message, Exception exception) {
                        // An upload failure saves FAIL, logs the exception if one is given and
                        // forwards the uploader's message.
                        needResendMessage.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                        DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                        if (exception != null) {
                            LogUtil.error("uploadTranslationAudio", exception);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(needResendMessage.getMessageId(), 0, message);
                            }
                        });

                    }
                });
            }
        }.start();
    }

    /**
     * Sends the voice reply for an existing translation message that is loaded by messageId. It
     * fills the reply-side fields of that same row and shares sendStatus with the request side.
     * The callback order is the same as for sending a request.
     */
    public static void sendAudioReplyMessage(final Activity activity, String messageId,
                                             String audioFilePath, final TransAudioMessageSendListener listener) {
        // The message must already exist, since msg is dereferenced immediately and a missing row
        // would make the next line throw before any callback runs.
        final TranslationMsg msg = DBManager.getTranslationMsgDAO().selectByMessageId(messageId);

        //复制audio文件到发送目录
        File srcAudioFile = new File(audioFilePath);
        try {
            // The reply audio is copied to the reply path, separate from the send path, so the
            // original request audio on the same row is kept.
            FileUtils.copyFile(srcAudioFile, new File(msg.getReplyAudioLocalPath()));
        } catch (IOException e) {
            LogUtil.error("sendAudioRequestMessage", e);
            // On copy failure onError is called on the caller's thread and the row is left as it
            // was.
            listener.onError(msg.getMessageId(), 0, "文件解析失败");
            return;
        }

        //将消息存入本地数据库
        msg.setReplyCount(DemoUtils.calculateVoiceTime(msg.getReplyAudioLocalPath()));
        msg.setReplyMessageType("audio");
        msg.setSendStatus(MessageConst.SEND_STATUS_SENDING);
        msg.setIsRead(true);
        // The row already exists, so it is updated rather than inserted, and the SENDING status is
        // saved before beforeSend.
        DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
        //返回本地创建的消息
        listener.beforeSend(msg);
        //异步发送消息到服务器
        new Thread() {
            @Override
            public void run() {
                //上传语音文件
                AttachmentSendProcessor.getInstance().uploadTranslationAudio(msg.getMessageId(), msg.getReplyAudioLocalPath(), new AttachementUploadListener() {
                    @Override
                    public void onSuccess(String resourceId) {
                        // The reply resource id is stored as the reply content and saved before
                        // the reply request.
                        msg.setReplyMessageContent(resourceId);
                        DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAudioUploaded(msg.getMessageId());
                            }
                        });

                        //发送翻译回复
                        Map<String, String> params = ParamBuilder.buildParam("audioResId", resourceId)
                                .append("audioLength", msg.getReplyCount() + "")
                                .append("msgId", msg.getMessageId())
                                .toHashMap();
                        try {
                            ResponseEntity response = RequestHelper.sendRequest("/rest/business/translation/reply.do?method=sendAudioReply", params);
                            if (response.isSuccess()) {
                                // A successful reply moves the message to BUSINESS_STATUS_FINISH
                                // and stores the server's reply timestamp and the "during" value.
                                msg.setSendStatus(MessageConst.SEND_STATUS_SUCCESS);
                                msg.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_FINISH);
                                msg.setReplyTimestamp(response.getDataObject().optLong("timestamp"));
                                msg.setDuring(response.getDataObject().optInt("during"));
                                DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(msg.getMessageId());
                                    }
                                });

                            } else {
                                // With the error code "translation_message_timeout", the business
                                // status becomes TIMEOUT as well as the send status becoming FAIL.
                                // Any other code, or a null code, leaves the business status
                                // unchanged. The null check comes first so that a missing code
                                // does not throw.
                                msg.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                                String errorCode = response.getErrorCode();
                                if (errorCode != null && errorCode.equals("translation_message_timeout")) {
                                    msg.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_TIMEOUT);
                                }
                                DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(msg.getMessageId(), 0, response.getErrorMessage());
                                    }
                                });
                                ToastUtil.show(MApplication.getInstance().getApplicationContext(), response.getErrorMessage());
                            }
                        } catch (Exception e) {
                            // Any exception saves FAIL without changing the business status and
                            // reports "消息发送失败".
                            msg.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                            DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(msg.getMessageId(), 0, "消息发送失败");
                                }
                            });

                        }

                    }

                    @Override
                    public void onError(String message, Exception exception) {
                        // On upload failure FAIL is saved and the uploader's message is forwarded.
                        // The reply content is left unchanged.
                        msg.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                        DBManager.getTranslationMsgDAO().update(msg.getMessageId(), msg);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(msg.getMessageId(), 0, message);
                            }
                        });

                    }
                });
            }
        }.start();

    }

    /**
     * Retries a stored reply. It reads getReplyAudioLocalPath and the existing replyCount, so the
     * reply copy and duration from the first reply send must still be present. The passed object
     * is modified in place and saved by messageId.
     */
    public static void reSendAudioReplyMessage(final Activity activity, final TranslationMsg needResendMessage, final TransAudioMessageSendListener listener) {

        listener.beforeSend(needResendMessage);
        new Thread() {
            @Override
            public void run() {
                //上传语音文件
                AttachmentSendProcessor.getInstance().uploadTranslationAudio(needResendMessage.getMessageId(), needResendMessage.getReplyAudioLocalPath(), new AttachementUploadListener() {
                    @Override
                    public void onSuccess(String resourceId) {

                        // The new reply resource id replaces the old one before the reply request
                        // is sent.
                        needResendMessage.setReplyMessageContent(resourceId);
                        DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAudioUploaded(needResendMessage.getMessageId());
                            }
                        });

                        //发送翻译回复
                        Map<String, String> params = ParamBuilder.buildParam("audioResId", resourceId)
                                .append("audioLength", needResendMessage.getReplyCount() + "")
                                .append("msgId", needResendMessage.getMessageId()).toHashMap();

                        try {
                            ResponseEntity response = RequestHelper.sendRequest("/rest/business/translation/reply.do?method=sendAudioReply", params);
                            // Success sets FINISH and stores the reply timestamp and "during", as
                            // in the first reply send.
                            if (response.isSuccess()) {

                                needResendMessage.setSendStatus(MessageConst.SEND_STATUS_SUCCESS);
                                needResendMessage.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_FINISH);
                                needResendMessage.setReplyTimestamp(response.getDataObject().optLong("timestamp"));
                                needResendMessage.setDuring(response.getDataObject().optInt("during"));
                                DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(needResendMessage.getMessageId());
                                    }
                                });
                            } else {
                                // The timeout code sets TIMEOUT here too. Other failures change
                                // only the send status.
                                needResendMessage.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                                String errorCode = response.getErrorCode();
                                if (errorCode != null && errorCode.equals("translation_message_timeout")) {
                                    needResendMessage.setBusinessStatus(TranslationMsg.BUSINESS_STATUS_TIMEOUT);
                                }
                                DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onError(needResendMessage.getMessageId(), 0, response.getErrorMessage());
                                    }
                                });
                                ToastUtil.show(MApplication.getInstance().getApplicationContext(), response.getErrorMessage());
                            }
                        } catch (Exception e) {
                            // An exception saves FAIL and reports the fixed failure text.
                            needResendMessage.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                            DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(needResendMessage.getMessageId(), 0, "消息发送失败");
                                }
                            });

                        }

                    }

                    @Override
                    public void onError(String message, Exception exception) {
                        // An upload failure saves FAIL and forwards the uploader's message.
                        needResendMessage.setSendStatus(MessageConst.SEND_STATUS_FAIL);
                        DBManager.getTranslationMsgDAO().update(needResendMessage.getMessageId(), needResendMessage);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(needResendMessage.getMessageId(), 0, message);
                            }
                        });

                    }
                });
            }
        }.start();
    }

    /**
     * Writes the conversation-list entry for the profile's target user, keyed by that user. If an
     * entry exists it is updated, otherwise a new one is inserted. Both branches set the user,
     * sex, avatar, name, last content and last timestamp.
     */
    private static void createOrUpdateConversation(IChatToProfile chatToProfile, String content, long timestamp) {
        //更新会话列表
        Conversation conversation = DBManager.getConversationDAO().selectConversationByTargetUser(chatToProfile.getUserProfile().getUser());
        // When an entry already exists, a fresh Conversation is built instead of reusing the
        // loaded one. Its unread count is not set on this object, so what updateByTargetUser
        // writes for that field depends on the DAO.
        if (conversation != null) {
            //存在数据，则更新
            conversation = new Conversation();
            conversation.setUser(chatToProfile.getUserProfile().getUser());
            conversation.setSex(chatToProfile.getUserProfile().getSex());
            conversation.setAvatarId(chatToProfile.getUserProfile().getAvatarId());
            conversation.setName(chatToProfile.getUserProfile().getName());
            conversation.setLastContent(content);
            conversation.setLastTimestamp(timestamp);
            DBManager.getConversationDAO().updateByTargetUser(conversation.getUser(), conversation);
        } else {
            //不存在，则新建
            conversation = new Conversation();
            // A newly created entry starts with 0 unread, since this entry is created from a
            // message being sent.
            conversation.setUnreadCount(0);
            conversation.setUser(chatToProfile.getUserProfile().getUser());
            conversation.setSex(chatToProfile.getUserProfile().getSex());
            conversation.setAvatarId(chatToProfile.getUserProfile().getAvatarId());
            conversation.setName(chatToProfile.getUserProfile().getName());
            conversation.setLastContent(content);
            conversation.setLastTimestamp(timestamp);
            DBManager.getConversationDAO().insertConversation(conversation);
        }
    }

    /**
     * Sets the recent-message content and timestamp for targetUser through the conversation DAO.
     * In this class it is called right after createOrUpdateConversation with the same text and
     * time.
     */
    public static void updateRecentMessageSummary(String targetUser, String displayContent, long timestamp) {
        DBManager.getConversationDAO().updateRecentMessageRecord(targetUser, displayContent, timestamp);
    }
}
