/*
 * Callbacks a text-chat fragment implements to receive new chat messages and their receive-status
 * changes.
 */
package com.lorretec.gt.app.chat.commonui;

import com.lorretec.gt.app.chat.entities.ChatMsg;

/**
 * 用于implements "文字聊天（翻译请求对象）"
 */
public interface ChatMessageFragmentInterface {

    void onReceiveChatMessage(ChatMsg msg);

    void onChatMessageReceiveStatusChanged(ChatMsg msg);

}
