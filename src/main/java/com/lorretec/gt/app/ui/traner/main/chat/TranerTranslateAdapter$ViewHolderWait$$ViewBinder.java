/*
 * Fills a ViewHolderWait with the seven views of a row still waiting for translation: the time,
 * the avatar, the sender's voice bar, the reply voice bar, the record button, the progress spinner
 * and the status text. The holder's constructor triggers bind with the row as the source, and
 * unbind clears the same seven fields.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.chat.view.MyPlayVoiceProgressView;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImage;

import de.hdodenhof.circleimageview.CircleImageView;

public class TranerTranslateAdapter$ViewHolderWait$$ViewBinder<T extends TranerTranslateAdapter.ViewHolderWait>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup below throws an error with the quoted field name if the view is missing or
        // of the wrong type.
        view = finder.findRequiredView(source, R.id.wait_time, "field 'waitTime'");
        target.waitTime = finder.castView(view, R.id.wait_time, "field 'waitTime'");
        view = finder.findRequiredView(source, R.id.wait_avatar, "field 'waitAvatar'");
        target.waitAvatar = finder.castView(view, R.id.wait_avatar, "field 'waitAvatar'");
        view = finder.findRequiredView(source, R.id.wait_voiceprogress, "field 'waitVoiceprogress'");
        target.waitVoiceprogress = finder.castView(view, R.id.wait_voiceprogress, "field 'waitVoiceprogress'");
        // Unlike its neighbours, this id has no wait_ prefix. It is still looked up inside the
        // same row, and a missing view raises an error naming replyVoiceprogress.
        view = finder.findRequiredView(source, R.id.voiceprogress_reply, "field 'replyVoiceprogress'");
        target.replyVoiceprogress = finder.castView(view, R.id.voiceprogress_reply, "field 'replyVoiceprogress'");
        view = finder.findRequiredView(source, R.id.wait_voiceImage, "field 'waitVoiceImage'");
        target.waitVoiceImage = finder.castView(view, R.id.wait_voiceImage, "field 'waitVoiceImage'");
        view = finder.findRequiredView(source, R.id.wait_load, "field 'waitLoad'");
        target.waitLoad = finder.castView(view, R.id.wait_load, "field 'waitLoad'");
        view = finder.findRequiredView(source, R.id.wait_state, "field 'waitState'");
        target.waitState = finder.castView(view, R.id.wait_state, "field 'waitState'");
    }

    @Override
    public void unbind(T target) {
        // Clears each field that bind set, so the holder keeps no view from a discarded row.
        target.waitTime = null;
        target.waitAvatar = null;
        target.waitVoiceprogress = null;
        target.replyVoiceprogress = null;
        target.waitVoiceImage = null;
        target.waitLoad = null;
        target.waitState = null;
    }
}
