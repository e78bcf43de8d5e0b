/*
 * Binds the seven view fields of a TranslateAdapter.ViewHolderFinish to the views with matching
 * resource ids, and clears them again. bind looks each view up in source through the ButterKnife
 * Finder and then casts it to the field's type. unbind sets the same seven fields back to null, so
 * the holder stops holding its views.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranslateAdapter$ViewHolderFinish$$ViewBinder<T extends TranslateAdapter.ViewHolderFinish>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required, so a layout without one of these ids fails here. The quoted field
     * name labels that failure.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.finish_time, "field 'finishTime'");
        target.finishTime = finder.castView(view, R.id.finish_time, "field 'finishTime'");
        view = finder.findRequiredView(source, R.id.sender_voiceprogress, "field 'senderVoiceprogress'");
        target.senderVoiceprogress = finder.castView(view, R.id.sender_voiceprogress, "field 'senderVoiceprogress'");
        view = finder.findRequiredView(source, R.id.finish_sender, "field 'finishSender'");
        target.finishSender = finder.castView(view, R.id.finish_sender, "field 'finishSender'");
        view = finder.findRequiredView(source, R.id.reply_avatar, "field 'replyAvatar'");
        target.replyAvatar = finder.castView(view, R.id.reply_avatar, "field 'replyAvatar'");
        view = finder.findRequiredView(source, R.id.reply_voiceprogress, "field 'replyVoiceprogress'");
        target.replyVoiceprogress = finder.castView(view, R.id.reply_voiceprogress, "field 'replyVoiceprogress'");
        view = finder.findRequiredView(source, R.id.reply_kouchu, "field 'replyKouchu'");
        target.replyKouchu = finder.castView(view, R.id.reply_kouchu, "field 'replyKouchu'");
        view = finder.findRequiredView(source, R.id.reply_yongshi, "field 'replyYongshi'");
        target.replyYongshi = finder.castView(view, R.id.reply_yongshi, "field 'replyYongshi'");
    }

    /**
     * This clears exactly the fields that bind filled; nothing else on the holder is touched.
     */
    @Override public void unbind(T target) {
        target.finishTime = null;
        target.senderVoiceprogress = null;
        target.finishSender = null;
        target.replyAvatar = null;
        target.replyVoiceprogress = null;
        target.replyKouchu = null;
        target.replyYongshi = null;
    }
}
