/*
 * Connects the views of a finished-translation list row to the fields of a ViewHolderFinish.
 * ButterKnife.bind in the holder's constructor calls bind with the inflated row as the source, and
 * unbind later clears the same seven fields. Each lookup pairs a layout id with the field it
 * fills, so a @Bind field added to the holder needs a matching pair in both methods.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.chat.view.MyPlayVoiceProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TranerTranslateAdapter$ViewHolderFinish$$ViewBinder<T extends TranerTranslateAdapter.ViewHolderFinish>
    implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the row lacks this id, and castView throws if the view is not
        // of the field's type. The quoted text names the field in that error, and the same pattern
        // repeats for every field below.
        view = finder.findRequiredView(source, R.id.finish_time, "field 'finishTime'");
        target.finishTime = finder.castView(view, R.id.finish_time, "field 'finishTime'");
        view = finder.findRequiredView(source, R.id.finish_avatar, "field 'finishAvatar'");
        target.finishAvatar = finder.castView(view, R.id.finish_avatar, "field 'finishAvatar'");
        view = finder.findRequiredView(source, R.id.finish_voiceprogress_sender, "field 'finishVoiceprogressSender'");
        target.finishVoiceprogressSender =
            finder.castView(view, R.id.finish_voiceprogress_sender, "field 'finishVoiceprogressSender'");
        view = finder.findRequiredView(source, R.id.finish_voiceprogress_reply, "field 'finishVoiceprogressReply'");
        target.finishVoiceprogressReply =
            finder.castView(view, R.id.finish_voiceprogress_reply, "field 'finishVoiceprogressReply'");
        view = finder.findRequiredView(source, R.id.finish_state, "field 'finishState'");
        target.finishState = finder.castView(view, R.id.finish_state, "field 'finishState'");
        view = finder.findRequiredView(source, R.id.finish_yongshi, "field 'finishYongshi'");
        target.finishYongshi = finder.castView(view, R.id.finish_yongshi, "field 'finishYongshi'");
        view = finder.findRequiredView(source, R.id.finish_jinzhang, "field 'finishJinZhang'");
        target.finishJinZhang = finder.castView(view, R.id.finish_jinzhang, "field 'finishJinZhang'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field bound above so the holder no longer keeps references into the row's
        // view tree.
        target.finishTime = null;
        target.finishAvatar = null;
        target.finishVoiceprogressSender = null;
        target.finishVoiceprogressReply = null;
        target.finishState = null;
        target.finishYongshi = null;
        target.finishJinZhang = null;
    }
}
