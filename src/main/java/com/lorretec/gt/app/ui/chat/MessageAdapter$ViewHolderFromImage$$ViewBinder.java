/*
 * Finds the time label, sender avatar and image view in a received-image chat row and stores them
 * in the holder's fields. For each id, findRequiredView fails with the quoted field name in its
 * message when the layout lacks that id. castView then gives the view the field's declared type.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorretec.gt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageAdapter$ViewHolderFromImage$$ViewBinder<T extends MessageAdapter.ViewHolderFromImage> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs from the holder's constructor through ButterKnife.bind, once for each new row, before any
   * fill method reads these fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageTime, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.messageTime, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.messageAvatar_from, "field 'messageAvatarFrom'");
    target.messageAvatarFrom = finder.castView(view, R.id.messageAvatar_from, "field 'messageAvatarFrom'");
    view = finder.findRequiredView(source, R.id.messageImage_from, "field 'messageImageFrom'");
    target.messageImageFrom = finder.castView(view, R.id.messageImage_from, "field 'messageImageFrom'");
  }

  /**
   * Nulls the same three fields that bind set, so a holder stops pointing at a row it no longer
   * serves.
   */
  @Override public void unbind(T target) {
    target.messageTime = null;
    target.messageAvatarFrom = null;
    target.messageImageFrom = null;
  }
}
