/*
 * Binds the three view fields of TranerSetFra to views in its layout. bind looks up each id in the
 * source and casts it to the field's type, and unbind sets the same fields back to null.
 */
package com.lorretec.gt.app.ui.traner.main.set;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranerSetFra$$ViewBinder<T extends TranerSetFra> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing, and the quoted field name in the error shows
    // which binding broke.
    view = finder.findRequiredView(source, R.id.trannerset_lv, "field 'trannersetLv'");
    target.trannersetLv = finder.castView(view, R.id.trannerset_lv, "field 'trannersetLv'");
    view = finder.findRequiredView(source, R.id.setting_ext_rl, "field 'settingExtRl'");
    target.settingExtRl = finder.castView(view, R.id.setting_ext_rl, "field 'settingExtRl'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
  }

  @Override public void unbind(T target) {
    target.trannersetLv = null;
    target.settingExtRl = null;
    target.rootView = null;
  }
}
