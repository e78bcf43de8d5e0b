package com.lorretec.gt.app.chat.sender.translation;

import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.chat.sender.BaseMessageSendListener;

/**
 * 语音消息发送监听器，监听消息发送进度和结果
 */
public interface TransAudioMessageSendListener extends BaseMessageSendListener {

    /**
     * 当消息发送前触发
     *
     * @param msg
     */
    void beforeSend(TranslationMsg msg);

    /**
     * 当语音上传成功时调用
     *
     * @param messageId
     */
    void onAudioUploaded(String messageId);

}
