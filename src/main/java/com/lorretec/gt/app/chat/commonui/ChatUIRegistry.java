/*
 * Holds at most one registered chat screen in a static field, so that incoming messages can be
 * routed to it when it shows the matching target user.
 */
package com.lorretec.gt.app.chat.commonui;

import android.app.Activity;

/**
 * 保存当前界面中的聊天Activity，只记录最新的。
 *
 */
public class ChatUIRegistry {

    private static ChatActivityInterface sActivity;

    /**
     * Registering a different screen finishes the previous one by casting it to Activity, so every
     * registrant must be an Activity. Registering the same screen again changes nothing.
     */
    public static void register(ChatActivityInterface displayingActivity) {
        if (sActivity == null) {
            sActivity = displayingActivity;
        } else if (sActivity != displayingActivity) {
            ((Activity)sActivity).finish();
            sActivity = displayingActivity;
        }
    }

    public static void unregister(ChatActivityInterface displayingActivity) {
        // Only the screen currently held can clear itself, so a late unregister from a screen that
        // was already replaced leaves the newer one in place.
        if (sActivity == displayingActivity) {
            sActivity = null;
        }
    }

    /**
     * 获取正在显示的，指定targetUser的ChatActivity，否则返回null
     */
    public static ChatActivityInterface getDisplayingChatActivity(String targetUser) {
        if ((sActivity != null) && (sActivity.getTargetUser().equals(targetUser))) {
            return sActivity;
        }
        return null;
    }

}
