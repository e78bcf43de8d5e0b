/*
 * Binds the five view fields of a TranslateAdapter.ViewHolderWait to views found by resource id,
 * and clears them again. bind finds each required view in source and casts it to the field's type,
 * while unbind nulls the same five fields.
 */
package com.lorretec.gt.app.ui.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranslateAdapter$ViewHolderWait$$ViewBinder<T extends TranslateAdapter.ViewHolderWait>
        implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id stops binding at that lookup. The quoted field name is the label the Finder
     * reports for it.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wait_time, "field 'waitTime'");
        target.waitTime = finder.castView(view, R.id.wait_time, "field 'waitTime'");
        view = finder.findRequiredView(source, R.id.wait_voiceprogress, "field 'waitVoiceprogress'");
        target.waitVoiceprogress = finder.castView(view, R.id.wait_voiceprogress, "field 'waitVoiceprogress'");
        view = finder.findRequiredView(source, R.id.wait_load, "field 'waitLoad'");
        target.waitLoad = finder.castView(view, R.id.wait_load, "field 'waitLoad'");
        view = finder.findRequiredView(source, R.id.wait_complete, "field 'waitComplete'");
        target.waitComplete = finder.castView(view, R.id.wait_complete, "field 'waitComplete'");
        view = finder.findRequiredView(source, R.id.wait_hint, "field 'waitHint'");
        target.waitHint = finder.castView(view, R.id.wait_hint, "field 'waitHint'");
    }

    /**
     * This nulls the same fields bind set, so the holder drops its views.
     */
    @Override public void unbind(T target) {
        target.waitTime = null;
        target.waitVoiceprogress = null;
        target.waitLoad = null;
        target.waitComplete = null;
        target.waitHint = null;
    }
}
