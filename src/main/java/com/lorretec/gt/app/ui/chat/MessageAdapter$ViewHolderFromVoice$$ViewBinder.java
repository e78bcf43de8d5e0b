/*
 * Finds the time label, sender avatar and voice progress view in a received-voice chat row and
 * assigns them to the holder. Each lookup is required, so a layout without one of these ids fails
 * at bind time with the quoted field name. castView gives each view the field's declared type,
 * including the custom progress view.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.chat.view.MyPlayVoiceProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MessageAdapter$ViewHolderFromVoice$$ViewBinder<T extends MessageAdapter.ViewHolderFromVoice> implements ButterKnife.ViewBinder<T> {
  /**
   * Called when the holder is constructed for a freshly inflated row; the adapter's voice wiring
   * later uses messageVoiceFrom.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageTime, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.messageTime, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.messageAvatar_from, "field 'messageAvatarFrom'");
    target.messageAvatarFrom = finder.castView(view, R.id.messageAvatar_from, "field 'messageAvatarFrom'");
    view = finder.findRequiredView(source, R.id.messageVoice_from, "field 'messageVoiceFrom'");
    target.messageVoiceFrom = finder.castView(view, R.id.messageVoice_from, "field 'messageVoiceFrom'");
  }

  /**
   * Nulls the three fields in the same set bind assigned.
   */
  @Override public void unbind(T target) {
    target.messageTime = null;
    target.messageAvatarFrom = null;
    target.messageVoiceFrom = null;
  }
}
