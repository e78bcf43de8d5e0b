/*
 * Finds the time label and the image view in a sent-image chat row and assigns them to the holder.
 * A missing id makes findRequiredView fail with the quoted field name. castView gives each view
 * the field's declared type.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorretec.gt.R;

public class MessageAdapter$ViewHolderToImage$$ViewBinder<T extends MessageAdapter.ViewHolderToImage> implements ButterKnife.ViewBinder<T> {
  /**
   * Sent rows bind no avatar, so only two lookups are made here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageTime, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.messageTime, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.messageImage_to, "field 'messageImageTo'");
    target.messageImageTo = finder.castView(view, R.id.messageImage_to, "field 'messageImageTo'");
  }

  @Override public void unbind(T target) {
    target.messageTime = null;
    target.messageImageTo = null;
  }
}
