/*
 * Binds the view with id cover to the target's mImg field, failing if it is missing or of the
 * wrong type, and unbind sets mImg back to null.
 */
package com.lorretec.gt.app.ui;

import android.view.View;

import com.lorretec.gt.R;

public class SplanshActivity$$ViewBinder<T extends SplanshActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cover, "field 'mImg'");
        target.mImg = finder.castView(view, R.id.cover, "field 'mImg'");
    }

    public void unbind(T target) {
        target.mImg = null;
    }

}
