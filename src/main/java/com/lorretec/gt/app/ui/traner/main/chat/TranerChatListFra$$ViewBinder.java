/*
 * Binds the chat search view for TranerChatListFra. bind finds the required chat_search view in
 * the given source and stores it in chatSearch, and unbind sets that field back to null.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranerChatListFra$$ViewBinder<T extends TranerChatListFra> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_search, "field 'chatSearch'");
    target.chatSearch = finder.castView(view, R.id.chat_search, "field 'chatSearch'");
  }

  @Override
  public void unbind(T target) {
    target.chatSearch = null;
  }
}
