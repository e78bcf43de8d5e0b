/*
 * Finds the four views of a sent-voice row and assigns them to the holder: the time label, the
 * voice progress view, the status icon and the loading spinner. Each lookup is required, so any
 * missing id stops binding with the quoted field name. castView gives each view the field's
 * declared type. The adapter later toggles the status icon and the spinner against each other to
 * show send state.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.chat.view.MyPlayVoiceProgressView;

public class MessageAdapter$ViewHolderToVoice$$ViewBinder<T extends MessageAdapter.ViewHolderToVoice> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once for each newly inflated sent-voice row, through the holder's constructor.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.messageTime, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.messageTime, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.messageVoice_to, "field 'messageVoiceTo'");
    target.messageVoiceTo = finder.castView(view, R.id.messageVoice_to, "field 'messageVoiceTo'");
    view = finder.findRequiredView(source, R.id.messageStatus_to, "field 'messageStatusTo'");
    target.messageStatusTo = finder.castView(view, R.id.messageStatus_to, "field 'messageStatusTo'");
    view = finder.findRequiredView(source, R.id.messageStatusLoad_to, "field 'messageStatusLoadTo'");
    target.messageStatusLoadTo = finder.castView(view, R.id.messageStatusLoad_to, "field 'messageStatusLoadTo'");
  }

  /**
   * Nulls all four fields bind filled.
   */
  @Override public void unbind(T target) {
    target.messageTime = null;
    target.messageVoiceTo = null;
    target.messageStatusTo = null;
    target.messageStatusLoadTo = null;
  }
}
