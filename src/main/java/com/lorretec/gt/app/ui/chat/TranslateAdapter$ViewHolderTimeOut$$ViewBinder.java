/*
 * Binds the three view fields of a TranslateAdapter.ViewHolderTimeOut by resource id through the
 * ButterKnife Finder, and unbind sets them back to null.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranslateAdapter$ViewHolderTimeOut$$ViewBinder<T extends TranslateAdapter.ViewHolderTimeOut>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view must exist in source and is cast to its field's type; the quoted name labels a
     * failed lookup.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.timeout_time, "field 'timeoutTime'");
        target.timeoutTime = finder.castView(view, R.id.timeout_time, "field 'timeoutTime'");
        view = finder.findRequiredView(source, R.id.timeout_voiceprogress, "field 'timeoutVoiceprogress'");
        target.timeoutVoiceprogress = finder.castView(view, R.id.timeout_voiceprogress, "field 'timeoutVoiceprogress'");
        view = finder.findRequiredView(source, R.id.timeout_hint, "field 'timeoutHint'");
        target.timeoutHint = finder.castView(view, R.id.timeout_hint, "field 'timeoutHint'");
    }

    @Override public void unbind(T target) {
        target.timeoutTime = null;
        target.timeoutVoiceprogress = null;
        target.timeoutHint = null;
    }
}
