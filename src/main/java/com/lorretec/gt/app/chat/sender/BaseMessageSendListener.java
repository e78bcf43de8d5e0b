package com.lorretec.gt.app.chat.sender;

/**
 * Callbacks for the outcome of one send. The messageId passed in is the local ChatMsg id assigned
 * before sending.
 */
public interface BaseMessageSendListener {

    /**
     * 消息发送成功
     * @param messageId
     */
    public void onSuccess(String messageId);

    /**
     * 消息发送失败
     * @param messageId
     * @param errorCode
     * @param errorMsg
     */
    public void onError(String messageId, int errorCode, String errorMsg);

}
