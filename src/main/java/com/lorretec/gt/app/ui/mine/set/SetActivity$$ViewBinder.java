/*
 * Looks up the settings list and the logout row by id in the source view tree and stores them,
 * cast to their field types, in a SetActivity; unbind sets both fields back to null.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyUnMoveListView;

public class SetActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.mine.set.SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text is passed to ButterKnife so the error it raises names the field when
    // the id is missing or the view has the wrong type.
    view = (View) finder.findRequiredView(source, R.id.setting_lv, "field 'settingLv'");
    target.settingLv = (MyUnMoveListView) finder.castView(view, R.id.setting_lv, "field 'settingLv'");
    view = (View) finder.findRequiredView(source, R.id.setting_ext_rl, "field 'settingExtRl'");
    target.settingExtRl = (RelativeLayout) finder.castView(view, R.id.setting_ext_rl, "field 'settingExtRl'");
  }

  @Override
  public void unbind(T target) {
    target.settingLv = null;
    target.settingExtRl = null;
  }
}
