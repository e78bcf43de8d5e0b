/*
 * Connects a ChatFooter's eleven view fields to the views in its layout. bind looks each id up in
 * the source and assigns the cast view to the matching field on the target, and unbind clears the
 * same eleven fields.
 */
package com.lorretec.gt.app.ui.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class ChatFooter$$ViewBinder<T extends com.lorretec.gt.app.ui.widget.ChatFooter> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the source, with the quoted field name in the
   * message, so every one of these ids must exist in the bound layout; castView casts to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view by id, then casts and stores it; reusing the single local
    // view keeps one lookup per field.
    view = finder.findRequiredView(source, R.id.message_voice_time_hint, "field 'messageVoiceTimeHint'");
    target.messageVoiceTimeHint = finder.castView(view, R.id.message_voice_time_hint, "field 'messageVoiceTimeHint'");
    view = finder.findRequiredView(source, R.id.message_bottom_voice, "field 'messageBottomVoice'");
    target.messageBottomVoice = finder.castView(view, R.id.message_bottom_voice, "field 'messageBottomVoice'");
    view = finder.findRequiredView(source, R.id.message_bottom_voice_rl, "field 'messageBottomVoiceRl'");
    target.messageBottomVoiceRl = finder.castView(view, R.id.message_bottom_voice_rl, "field 'messageBottomVoiceRl'");
    view = finder.findRequiredView(source, R.id.message_bottom_cl, "field 'messageBottomCl'");
    target.messageBottomCl = finder.castView(view, R.id.message_bottom_cl, "field 'messageBottomCl'");
    view = finder.findRequiredView(source, R.id.message_cl_voice, "field 'messageClVoice'");
    target.messageClVoice = finder.castView(view, R.id.message_cl_voice, "field 'messageClVoice'");
    view = finder.findRequiredView(source, R.id.message_cl_camera, "field 'messageClCamera'");
    target.messageClCamera = finder.castView(view, R.id.message_cl_camera, "field 'messageClCamera'");
    view = finder.findRequiredView(source, R.id.message_cl_gallery, "field 'messageClGallery'");
    target.messageClGallery = finder.castView(view, R.id.message_cl_gallery, "field 'messageClGallery'");
    view = finder.findRequiredView(source, R.id.message_action_controller, "field 'messageActionController'");
    target.messageActionController = finder.castView(view, R.id.message_action_controller, "field 'messageActionController'");
    view = finder.findRequiredView(source, R.id.message_bottom_send_input, "field 'messageBottomSendInput'");
    target.messageBottomSendInput = finder.castView(view, R.id.message_bottom_send_input, "field 'messageBottomSendInput'");
    view = finder.findRequiredView(source, R.id.message_bottom_send_action, "field 'messageBottomSendAction'");
    target.messageBottomSendAction = finder.castView(view, R.id.message_bottom_send_action, "field 'messageBottomSendAction'");
    view = finder.findRequiredView(source, R.id.message_bottom_send_rl, "field 'messageBottomSendRl'");
    target.messageBottomSendRl = finder.castView(view, R.id.message_bottom_send_rl, "field 'messageBottomSendRl'");
  }

  /**
   * Setting every field to null drops the target's references to the views, so after unbind none
   * of them may be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.messageVoiceTimeHint = null;
    target.messageBottomVoice = null;
    target.messageBottomVoiceRl = null;
    target.messageBottomCl = null;
    target.messageClVoice = null;
    target.messageClCamera = null;
    target.messageClGallery = null;
    target.messageActionController = null;
    target.messageBottomSendInput = null;
    target.messageBottomSendAction = null;
    target.messageBottomSendRl = null;
  }
}
