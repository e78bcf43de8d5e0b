/*
 * Fills a ViewHolderTimeOut with the three views of a timed-out row: the time label, the avatar
 * and the sender's voice bar. bind runs from the holder's constructor with the row as the source,
 * and unbind clears the same fields.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.chat.view.MyPlayVoiceProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TranerTranslateAdapter$ViewHolderTimeOut$$ViewBinder<T extends TranerTranslateAdapter.ViewHolderTimeOut>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Throws an error naming the field when the row lacks this id or holds a view of another
        // type.
        view = finder.findRequiredView(source, R.id.timeout_time, "field 'timeoutTime'");
        target.timeoutTime = finder.castView(view, R.id.timeout_time, "field 'timeoutTime'");
        view = finder.findRequiredView(source, R.id.timeout_avatar, "field 'timeoutAvatar'");
        target.timeoutAvatar = finder.castView(view, R.id.timeout_avatar, "field 'timeoutAvatar'");
        view = finder.findRequiredView(source, R.id.timeout_voiceprogress_sender, "field 'timeoutVoiceprogressSender'");
        target.timeoutVoiceprogressSender =
            finder.castView(view, R.id.timeout_voiceprogress_sender, "field 'timeoutVoiceprogressSender'");
    }

    @Override
    public void unbind(T target) {
        // Drops all three view references bound above.
        target.timeoutTime = null;
        target.timeoutAvatar = null;
        target.timeoutVoiceprogressSender = null;
    }
}
