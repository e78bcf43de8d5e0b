/*
 * Holds one ChatSendHelper, created on the first getInstance call and returned by every later
 * call.
 */
package com.lorretec.gt.app.ui.chat.util;

public class ChatSendHelper {
    private final static String TAG = ChatSendHelper.class.getSimpleName();
    private static ChatSendHelper chatSendHelper;

    public static ChatSendHelper getInstance() {
        if (chatSendHelper == null) {
            chatSendHelper = new ChatSendHelper();
        }
        return chatSendHelper;
    }
}
