/*
 * Callbacks a chat screen exposes so that message handling can ask which fragment is showing and
 * which user the chat is with. Message handling also uses them to push received messages, status
 * changes and translation timeouts into the screen.
 */
package com.lorretec.gt.app.chat.commonui;

import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.entities.TranslationMsg;

/**
 * 用于实现 与 ChatActivity 会话 交互
 */
public interface ChatActivityInterface {

    boolean isChatFragmentShowing();

    boolean isTranslationFragmentShowing();

    String getTargetUser();

    void onNewMessage();

    void onReceiveChatMessage(ChatMsg msg);

    void onReceiveTranslationMessage(TranslationMsg msg);

    void onChatMessageReceiveStatusChanged(ChatMsg msg);

    void onTranslationMessageReceiveStatusChanged(TranslationMsg msg);

    void onTranslationTimeout(String messageId);

}
