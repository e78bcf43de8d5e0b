/*
 * Downloads the voice attachments of received chat and translation messages and tracks each
 * download's receive status. Each download method first writes DOWNLOADING to the database.
 * executeDownload then copies the URL to a local file on a new thread and reports back through a
 * listener. On that worker thread, the listener sets the in-memory status, writes SUCCESS or FAIL
 * to the database, and notifies the matching status-listener singleton.
 */
package com.lorretec.gt.app.chat.attachment.receive;

import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.MessageUtil;
import com.lorretec.gt.app.chat.attachment.AttachmentDownloadListener;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.event.ChatMessageStatusListener;
import com.lorretec.gt.app.chat.event.TranslationMessageStatusListener;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.db.DBManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 消息附件下载处理器
 *
 */
public class AttachmentReceiveProcessor {

    /**
     * Created lazily on the first getInstance call, without synchronization.
     */
    private static AttachmentReceiveProcessor instance;
    private AttachmentReceiveProcessor(){}

    public static AttachmentReceiveProcessor getInstance(){
        if(instance==null){
            instance = new AttachmentReceiveProcessor();
        }
        return instance;
    }

    /**
     * transType picks the reply or the request URL and local path; for any other value both stay
     * null.
     */
    public void downloadTranslationAudio(final TranslationMsg msg,final int transType){
        String fileUrl = null;
        String saveDir = null;
        if(transType==MessageConst.TRANSLATION_REPLY) {
            fileUrl = msg.getReplyAudioRemoteUrl();
            saveDir = msg.getReplyAudioLocalPath();
        }else if(transType==MessageConst.TRANSLATION_REQUEST){
            fileUrl = msg.getSendAudioRemoteUrl();
            saveDir = msg.getSendAudioLocalPath();
        }
        // DOWNLOADING is stored before the thread starts. A null URL makes new URL throw inside
        // the worker, so that case still ends as FAIL through onError.
        updateTranslationMessageReceiveStatus(msg.getMessageId(), MessageConst.RECEIVE_STATUS_DOWNLOADING);
        executeDownload(fileUrl, saveDir, new AttachmentDownloadListener() {
            @Override
            public void onSuccess() {
                msg.setReceiveStatus(MessageConst.RECEIVE_STATUS_SUCCESS);
                updateTranslationMessageReceiveStatus(msg.getMessageId(),MessageConst.RECEIVE_STATUS_SUCCESS);
                // The listener also receives transType, so it can tell which of the two audio
                // files finished.
                TranslationMessageStatusListener.getInstance().onMessageReceiveStatusChanged(msg,transType);
            }
            @Override
            public void onError(String errorMsg, Exception e) {
                LogUtil.error("AttachmentReceiveProcessor.downloadTranslationAudio", e);
                msg.setReceiveStatus(MessageConst.RECEIVE_STATUS_FAIL);
                updateTranslationMessageReceiveStatus(msg.getMessageId(),MessageConst.RECEIVE_STATUS_FAIL);
                TranslationMessageStatusListener.getInstance().onMessageReceiveStatusChanged(msg,transType);
            }
        });
    }

    public void downloadChatAudio(final ChatMsg msg){
        updateChatMessageReceiveStatus(msg.getMessageId(), MessageConst.RECEIVE_STATUS_DOWNLOADING);
        // Chat audio is saved as <userAudioDir>/chat_messages/<sender uid>/<messageId>.amr; the
        // path helper creates that folder before the thread starts.
        executeDownload(msg.getRemoteFileUrl(), MessageUtil.getChatMessageAudioFileSavePath(msg.getMessageId(), msg.getFrom()), new AttachmentDownloadListener() {
            @Override
            public void onSuccess() {
                msg.setReceiveStatus(MessageConst.RECEIVE_STATUS_SUCCESS);
                updateChatMessageReceiveStatus(msg.getMessageId(),MessageConst.RECEIVE_STATUS_SUCCESS);
                ChatMessageStatusListener.getInstance().onMessageReceiveStatusChanged(msg);
            }
            @Override
            public void onError(String errorMsg, Exception e) {
                LogUtil.error("AttachmentReceiveProcessor.downloadChatAudio", e);
                msg.setReceiveStatus(MessageConst.RECEIVE_STATUS_FAIL);
                updateChatMessageReceiveStatus(msg.getMessageId(),MessageConst.RECEIVE_STATUS_FAIL);
                ChatMessageStatusListener.getInstance().onMessageReceiveStatusChanged(msg);
            }
        });
    }

    /**
     * A partial update object with only receiveStatus set is written through updateMsg, keyed by
     * messageId.
     */
    private void updateChatMessageReceiveStatus(String messageId,int receiveStatus){
        ChatMsg updates = new ChatMsg();
        updates.setReceiveStatus(receiveStatus);
        DBManager.getChatMsgDAO().updateMsg(messageId, updates);
    }

    private void updateTranslationMessageReceiveStatus(String messageId,int receiveStatus){
        TranslationMsg updates = new TranslationMsg();
        updates.setReceiveStatus(receiveStatus);
        DBManager.getTranslationMsgDAO().update(messageId, updates);
    }

    /**
     * Both callbacks run on the new worker thread, not on the caller's thread, so listeners that
     * touch UI must switch threads themselves.
     */
    private void executeDownload(final String url, final String fileSavePath, final AttachmentDownloadListener listener) {
        new Thread() {
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL myURL = new URL(url);
                    URLConnection conn = myURL.openConnection();
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.connect();
                    is = conn.getInputStream();
                    if (is == null) {
                        throw new IOException("URLConnection InputStream is null");
                    }
                    fos = new FileOutputStream(fileSavePath);
                    // Copies the stream in 1024-byte chunks until read returns -1 at end of
                    // stream.
                    byte[] buf = new byte[1024];
                    int numread = -1;
                    while ((numread = is.read(buf)) != -1) {
                        fos.write(buf, 0, numread);
                    }
                } catch (Exception e) {
                    // onError is called before finally closes the streams; the return then keeps
                    // onSuccess from also firing.
                    listener.onError("下载失败",e);
                    return;
                }finally{
                    try {
                        if (is != null) {
                            is.close();
                            is = null;
                        }
                        if (fos != null) {
                            fos.close();
                            fos = null;
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Reached only when no exception occurred during the copy. Exceptions while
                // closing the streams are ignored and do not block success.
                listener.onSuccess();
            }
        }.start();
    }





}
