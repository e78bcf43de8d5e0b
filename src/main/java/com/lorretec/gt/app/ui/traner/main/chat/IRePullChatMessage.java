/*
 * Contract for a component that can be told to reload its chat messages.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

public interface IRePullChatMessage {

    public void rePullChatMessage();
}
