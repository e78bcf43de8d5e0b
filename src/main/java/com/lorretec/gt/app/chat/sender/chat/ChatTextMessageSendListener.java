/*
 * Callbacks for one text send: beforeSend with the stored message, then the inherited success or
 * error.
 */
package com.lorretec.gt.app.chat.sender.chat;

import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.sender.BaseMessageSendListener;

public interface ChatTextMessageSendListener extends BaseMessageSendListener {

    /**
     * 发送前
     * @param message
     */
    public void beforeSend(ChatMsg message);

}
