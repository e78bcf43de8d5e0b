/*
 * Runs the shared chat screen for a translator, giving its two tabs the translator's message and
 * translate fragments.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.support.v4.app.Fragment;

import com.lorretec.gt.app.ui.chat.ChatViewActivity;

/**
 * 译员与用户的会话界面：同 ChatViewActivity，标签页为译员的聊天与翻译应答。
 */
public class TranerChatViewActivity extends ChatViewActivity {

    /**
     * Called by ChatViewActivity to fill the chat tab.
     */
    @Override
    protected Fragment createChatFragment() {
        return new TranerMessageFra();
    }

    @Override
    protected Fragment createTranslateFragment() {
        return new TranerTranslateFra();
    }
}
