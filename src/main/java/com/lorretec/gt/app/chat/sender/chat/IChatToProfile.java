/*
 * Supplies the peer profile used when updating the conversation and the recent contact.
 */
package com.lorretec.gt.app.chat.sender.chat;

import com.lorretec.gt.app.chat.sender.chat.model.ChatToProfile;

public interface IChatToProfile {

    public ChatToProfile getUserProfile();

}
