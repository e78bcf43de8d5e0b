/*
 * Finds the time label and message text view of a sent-text row and stores them in the holder.
 * Both lookups are required and fail with the quoted field name if the layout lacks the id.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class MessageAdapter$ViewHolderToText$$ViewBinder<T extends MessageAdapter.ViewHolderToText> implements ButterKnife.ViewBinder<T> {
  /**
   * Invoked from the holder's constructor for each inflated sent-text row.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageTime, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.messageTime, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.messageText_to, "field 'messageTextTo'");
    target.messageTextTo = finder.castView(view, R.id.messageText_to, "field 'messageTextTo'");
  }

  @Override public void unbind(T target) {
    target.messageTime = null;
    target.messageTextTo = null;
  }
}
