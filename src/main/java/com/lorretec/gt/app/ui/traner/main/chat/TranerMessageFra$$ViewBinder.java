/*
 * Fills the view fields of a TranerMessageFra from an inflated layout and clears them again,
 * acting as the ButterKnife binder for that fragment. bind looks up each id in source through the
 * finder and casts the found view to the field's declared type. unbind sets those same eleven
 * fields back to null, so the fragment no longer holds the views.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImageMessage;

import de.hdodenhof.circleimageview.CircleImageView;

public class TranerMessageFra$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.main.chat.TranerMessageFra> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted text names the
    // field in that failure; castView reports a view of the wrong type in the same way. A layout
    // that drops or retypes one of these ids therefore breaks bind at once instead of leaving a
    // null field.
    view = (View) finder.findRequiredView(source, R.id.message_mTranerImg, "field 'messageMTranerImg'");
    target.messageMTranerImg = (CircleImageView) finder.castView(view, R.id.message_mTranerImg, "field 'messageMTranerImg'");
    view = (View) finder.findRequiredView(source, R.id.message_mTranerName, "field 'messageMTranerName'");
    target.messageMTranerName = (TextView) finder.castView(view, R.id.message_mTranerName, "field 'messageMTranerName'");
    view = (View) finder.findRequiredView(source, R.id.message_voice_time_hint, "field 'messageVoiceTimeHint'");
    target.messageVoiceTimeHint = (TextView) finder.castView(view, R.id.message_voice_time_hint, "field 'messageVoiceTimeHint'");
    view = (View) finder.findRequiredView(source, R.id.message_bottom_voice, "field 'messageBottomVoice'");
    target.messageBottomVoice = (MyVoiceImageMessage) finder.castView(view, R.id.message_bottom_voice, "field 'messageBottomVoice'");
    view = (View) finder.findRequiredView(source, R.id.message_bottom_cl, "field 'messageBottomCl'");
    target.messageBottomCl = (RelativeLayout) finder.castView(view, R.id.message_bottom_cl, "field 'messageBottomCl'");
    view = (View) finder.findRequiredView(source, R.id.message_cl_voice, "field 'messageClVoice'");
    target.messageClVoice = (ImageView) finder.castView(view, R.id.message_cl_voice, "field 'messageClVoice'");
    view = (View) finder.findRequiredView(source, R.id.message_cl_camera, "field 'messageClCamera'");
    target.messageClCamera = (ImageView) finder.castView(view, R.id.message_cl_camera, "field 'messageClCamera'");
    view = (View) finder.findRequiredView(source, R.id.message_cl_gallery, "field 'messageClGallery'");
    target.messageClGallery = (ImageView) finder.castView(view, R.id.message_cl_gallery, "field 'messageClGallery'");
    view = (View) finder.findRequiredView(source, R.id.message_bottom_send_input, "field 'messageBottomSendInput'");
    target.messageBottomSendInput = (EditText) finder.castView(view, R.id.message_bottom_send_input, "field 'messageBottomSendInput'");
    view = (View) finder.findRequiredView(source, R.id.message_bottom_send_action, "field 'messageBottomSendAction'");
    target.messageBottomSendAction = (TextView) finder.castView(view, R.id.message_bottom_send_action, "field 'messageBottomSendAction'");
    view = (View) finder.findRequiredView(source, R.id.message_container, "field 'messageContainer'");
    target.messageContainer = (RelativeLayout) finder.castView(view, R.id.message_container, "field 'messageContainer'");
  }

  /**
   * Every field assigned in bind is cleared here; a field added to bind but not here would keep
   * its view after the fragment's view is destroyed.
   */
  @Override
  public void unbind(T target) {
    target.messageMTranerImg = null;
    target.messageMTranerName = null;
    target.messageVoiceTimeHint = null;
    target.messageBottomVoice = null;
    target.messageBottomCl = null;
    target.messageClVoice = null;
    target.messageClCamera = null;
    target.messageClGallery = null;
    target.messageBottomSendInput = null;
    target.messageBottomSendAction = null;
    target.messageContainer = null;
  }
}
