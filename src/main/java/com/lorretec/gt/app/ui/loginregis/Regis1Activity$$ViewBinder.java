/*
 * Binds the registration screen's tab strip, back button, pager and root layout into a
 * Regis1Activity, and clears them again in unbind.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class Regis1Activity$$ViewBinder<T extends com.lorretec.gt.app.ui.loginregis.Regis1Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each of the four views must exist in the source and match its field's type, or the bind
     * fails with a message naming the field.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mRegisTab, "field 'mRegisTab'");
        target.mRegisTab = finder.castView(view, R.id.mRegisTab, "field 'mRegisTab'");
        view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
        target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
        view = finder.findRequiredView(source, R.id.mRegisViewPager, "field 'mRegisViewPager'");
        target.mRegisViewPager = finder.castView(view, R.id.mRegisViewPager, "field 'mRegisViewPager'");
        view = finder.findRequiredView(source, R.id.regist_root_rel, "field 'regist_root_rel'");
        target.regist_root_rel = finder.castView(view, R.id.regist_root_rel, "field 'regist_root_rel'");
    }

    /**
     * Nulls the same four fields that bind set, so each new binding needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.mRegisTab = null;
        target.actionbarBack = null;
        target.mRegisViewPager = null;
        target.regist_root_rel = null;
    }
}
