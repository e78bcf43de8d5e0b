/*
 * Binds ChatSearchActivity's confirm button, search bar, result list and input field from the
 * activity's views, requiring each id to be present and of the field's type, and unbind sets all
 * four back to null.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;

import com.lorretec.gt.R;

public class ChatSearchActivity$$ViewBinder<T extends ChatSearchActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    /**
     * Lookups run in field declaration order, and the first missing or mistyped view stops binding
     * with an error that names the field.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_sure, "field 'searchSure'");
        target.searchSure = finder.castView(view, R.id.search_sure, "field 'searchSure'");
        view = finder.findRequiredView(source, R.id.chat_search, "field 'chatSearch'");
        target.chatSearch = finder.castView(view, R.id.chat_search, "field 'chatSearch'");
        view = finder.findRequiredView(source, R.id.chat_search_list, "field 'chatSearchList'");
        target.chatSearchList = finder.castView(view, R.id.chat_search_list, "field 'chatSearchList'");
        view = finder.findRequiredView(source, R.id.search_input, "field 'searchInput'");
        target.searchInput = finder.castView(view, R.id.search_input, "field 'searchInput'");
    }

    public void unbind(T target) {
        target.searchSure = null;
        target.chatSearch = null;
        target.chatSearchList = null;
        target.searchInput = null;
    }

}
