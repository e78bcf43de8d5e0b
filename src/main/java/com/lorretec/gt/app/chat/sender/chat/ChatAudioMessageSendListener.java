/*
 * Callbacks for one voice send: beforeSend with the stored message, upload completion, then the
 * inherited success or error, each keyed by message id.
 */
package com.lorretec.gt.app.chat.sender.chat;

import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.sender.BaseMessageSendListener;

public interface ChatAudioMessageSendListener extends BaseMessageSendListener {

    /**
     * 发送前
     * @param message
     */
    public void beforeSend(ChatMsg message);

    /**
     * 文件传输成功
     * @param messageId
     */
    public void onAudioUploaded(String messageId);

}
