/*
 * Binds ChatListAdapter.ViewHolder: bind finds six required views in the row and casts each into
 * its matching holder field, and unbind sets the same six fields back to null.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;

import com.lorretec.gt.R;

public class ChatListAdapter$ViewHolder$$ViewBinder<T extends ChatListAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails with the given field description when an id is missing from the
     * layout, and castView fails when the view is not of the field's type. Any change to item_chat
     * must therefore keep these six ids and their view types.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.chatImage, "field 'chatImage'");
        target.chatImage = finder.castView(view, R.id.chatImage, "field 'chatImage'");
        view = finder.findRequiredView(source, R.id.chatTime, "field 'chatTime'");
        target.chatTime = finder.castView(view, R.id.chatTime, "field 'chatTime'");
        view = finder.findRequiredView(source, R.id.chatName, "field 'chatName'");
        target.chatName = finder.castView(view, R.id.chatName, "field 'chatName'");
        view = finder.findRequiredView(source, R.id.chat_sex, "field 'chatSex'");
        target.chatSex = finder.castView(view, R.id.chat_sex, "field 'chatSex'");
        view = finder.findRequiredView(source, R.id.chatContent, "field 'chatContent'");
        target.chatContent = finder.castView(view, R.id.chatContent, "field 'chatContent'");
        view = finder.findRequiredView(source, R.id.chatImageCopy, "field 'chatImageCopy'");
        target.chatImageCopy = finder.castView(view, R.id.chatImageCopy, "field 'chatImageCopy'");
    }

    /**
     * Clears every reference set by bind, so the holder no longer points at the row's views.
     */
    public void unbind(T target) {
        target.chatImage = null;
        target.chatTime = null;
        target.chatName = null;
        target.chatSex = null;
        target.chatContent = null;
        target.chatImageCopy = null;
    }

}
