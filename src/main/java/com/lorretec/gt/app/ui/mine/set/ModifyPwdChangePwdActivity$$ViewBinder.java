/*
 * Binds the change-password screen's two password inputs and its confirm button into
 * ModifyPwdChangePwdActivity by id. Each view is cast to its field's type, and a missing id fails
 * with the quoted field name. unbind nulls the same three fields.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class ModifyPwdChangePwdActivity$$ViewBinder<T extends ModifyPwdChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modifypwd_newpwd, "field 'modifypwdNewpwd'");
    target.modifypwdNewpwd = finder.castView(view, R.id.modifypwd_newpwd, "field 'modifypwdNewpwd'");
    view = finder.findRequiredView(source, R.id.modifypwd_againpwd, "field 'modifypwdAgainpwd'");
    target.modifypwdAgainpwd = finder.castView(view, R.id.modifypwd_againpwd, "field 'modifypwdAgainpwd'");
    view = finder.findRequiredView(source, R.id.modifypwd_sure, "field 'modifypwdSure'");
    target.modifypwdSure = finder.castView(view, R.id.modifypwd_sure, "field 'modifypwdSure'");
  }

  /**
   * Called when the binding is released; the activity also clears these fields itself in
   * onDestroy.
   */
  @Override public void unbind(T target) {
    target.modifypwdNewpwd = null;
    target.modifypwdAgainpwd = null;
    target.modifypwdSure = null;
  }
}
