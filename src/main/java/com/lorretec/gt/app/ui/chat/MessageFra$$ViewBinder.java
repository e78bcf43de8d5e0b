/*
 * Connects each annotated view field of MessageFra to its view in the inflated layout, and later
 * clears those fields again. ButterKnife calls bind when MessageFra calls ButterKnife.bind(this,
 * v), and calls unbind when MessageFra calls ButterKnife.unbind(this). The two methods must cover
 * the same set of fields, because MessageFra's posted runnables check fields such as TranerInfo
 * for null once unbind has run.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class MessageFra$$ViewBinder<T extends com.lorretec.gt.app.ui.chat.MessageFra> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each view id in source, which is the layout root that MessageFra passes in, and
   * stores the view in the matching field of target. The quoted text names the field so that the
   * error ButterKnife reports for a missing view or a wrong view type points at it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails straight away when the layout has no view with this id, so every id
    // bound here must exist in fra_usermessage, and castView fails when the view is not of the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.mTranerImg, "field 'mTranerImg'");
    target.mTranerImg = finder.castView(view, R.id.mTranerImg, "field 'mTranerImg'");
    view = finder.findRequiredView(source, R.id.mTranerVipImg, "field 'mTranerVipImg'");
    target.mTranerVipImg = finder.castView(view, R.id.mTranerVipImg, "field 'mTranerVipImg'");
    view = finder.findRequiredView(source, R.id.mTranerVipLay, "field 'mTranerVipLay'");
    target.mTranerVipLay = finder.castView(view, R.id.mTranerVipLay, "field 'mTranerVipLay'");
    view = finder.findRequiredView(source, R.id.mTranerName, "field 'mTranerName'");
    target.mTranerName = finder.castView(view, R.id.mTranerName, "field 'mTranerName'");
    view = finder.findRequiredView(source, R.id.mTranerSex, "field 'mTranerSex'");
    target.mTranerSex = finder.castView(view, R.id.mTranerSex, "field 'mTranerSex'");
    view = finder.findRequiredView(source, R.id.mTranerLocation, "field 'mTranerLocation'");
    target.mTranerLocation = finder.castView(view, R.id.mTranerLocation, "field 'mTranerLocation'");
    view = finder.findRequiredView(source, R.id.mTranerLanguage, "field 'mTranerLanguage'");
    target.mTranerLanguage = finder.castView(view, R.id.mTranerLanguage, "field 'mTranerLanguage'");
    view = finder.findRequiredView(source, R.id.mTranerLevel, "field 'mTranerLevel'");
    target.mTranerLevel = finder.castView(view, R.id.mTranerLevel, "field 'mTranerLevel'");
    view = finder.findRequiredView(source, R.id.mTranerStatus, "field 'mTranerStatus'");
    target.mTranerStatus = finder.castView(view, R.id.mTranerStatus, "field 'mTranerStatus'");
    view = finder.findRequiredView(source, R.id.TranerInfo, "field 'TranerInfo'");
    target.TranerInfo = finder.castView(view, R.id.TranerInfo, "field 'TranerInfo'");
    view = finder.findRequiredView(source, R.id.message_bottom_send_input, "field 'messageBottomSendInput'");
    target.messageBottomSendInput = finder.castView(view, R.id.message_bottom_send_input, "field 'messageBottomSendInput'");
    view = finder.findRequiredView(source, R.id.message_bottom_send_action, "field 'messageBottomSendAction'");
    target.messageBottomSendAction = finder.castView(view, R.id.message_bottom_send_action, "field 'messageBottomSendAction'");
    view = finder.findRequiredView(source, R.id.message_voice_time_hint, "field 'messageVoiceTimeHint'");
    target.messageVoiceTimeHint = finder.castView(view, R.id.message_voice_time_hint, "field 'messageVoiceTimeHint'");
    view = finder.findRequiredView(source, R.id.message_bottom_voice, "field 'messageBottomVoice'");
    target.messageBottomVoice = finder.castView(view, R.id.message_bottom_voice, "field 'messageBottomVoice'");
    view = finder.findRequiredView(source, R.id.message_bottom_cl, "field 'messageBottomCL'");
    target.messageBottomCL = finder.castView(view, R.id.message_bottom_cl, "field 'messageBottomCL'");
    view = finder.findRequiredView(source, R.id.message_cl_voice, "field 'messageClVoice'");
    target.messageClVoice = finder.castView(view, R.id.message_cl_voice, "field 'messageClVoice'");
    view = finder.findRequiredView(source, R.id.message_cl_camera, "field 'messageClCamera'");
    target.messageClCamera = finder.castView(view, R.id.message_cl_camera, "field 'messageClCamera'");
    view = finder.findRequiredView(source, R.id.message_cl_gallery, "field 'messageClGallery'");
    target.messageClGallery = finder.castView(view, R.id.message_cl_gallery, "field 'messageClGallery'");
    view = finder.findRequiredView(source, R.id.message_container, "field 'messageContainer'");
    target.messageContainer = finder.castView(view, R.id.message_container, "field 'messageContainer'");
  }

  /**
   * Sets every field that bind filled back to null, so the fragment holds no references to a
   * destroyed view hierarchy. Code that runs late, such as the delayed panel animation, must
   * therefore check these fields for null before using them.
   */
  @Override public void unbind(T target) {
    target.mTranerImg = null;
    target.mTranerVipImg = null;
    target.mTranerVipLay = null;
    target.mTranerName = null;
    target.mTranerSex = null;
    target.mTranerLocation = null;
    target.mTranerLanguage = null;
    target.mTranerLevel = null;
    target.mTranerStatus = null;
    target.TranerInfo = null;
    target.messageBottomSendInput = null;
    target.messageBottomSendAction = null;
    target.messageVoiceTimeHint = null;
    target.messageBottomVoice = null;
    target.messageBottomCL = null;
    target.messageClVoice = null;
    target.messageClCamera = null;
    target.messageClGallery = null;
    target.messageContainer = null;
  }
}
