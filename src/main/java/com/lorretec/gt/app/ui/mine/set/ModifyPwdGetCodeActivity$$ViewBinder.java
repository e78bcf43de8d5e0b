/*
 * Binds the get-code screen's five views into ModifyPwdGetCodeActivity by id: the phone input, the
 * get-code button, the code row layout, the confirm button and the code input. Each view is cast
 * to its field's type, and a missing id fails with the quoted field name. unbind sets all five
 * fields back to null.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class ModifyPwdGetCodeActivity$$ViewBinder<T extends ModifyPwdGetCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.modifypwd_tel, "field 'modifypwdTel'");
    target.modifypwdTel = finder.castView(view, R.id.modifypwd_tel, "field 'modifypwdTel'");
    view = finder.findRequiredView(source, R.id.modifypwd_getcode, "field 'modifypwdGetcode'");
    target.modifypwdGetcode = finder.castView(view, R.id.modifypwd_getcode, "field 'modifypwdGetcode'");
    view = finder.findRequiredView(source, R.id.modifypwd_code_ll, "field 'modifypwdCodeLl'");
    target.modifypwdCodeLl = finder.castView(view, R.id.modifypwd_code_ll, "field 'modifypwdCodeLl'");
    view = finder.findRequiredView(source, R.id.modifypwd_sure, "field 'modifypwdSure'");
    target.modifypwdSure = finder.castView(view, R.id.modifypwd_sure, "field 'modifypwdSure'");
    view = finder.findRequiredView(source, R.id.modifypwd_inputcode, "field 'modifypwdInputcode'");
    target.modifypwdInputcode = finder.castView(view, R.id.modifypwd_inputcode, "field 'modifypwdInputcode'");
  }

  /**
   * Clears every reference so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.modifypwdTel = null;
    target.modifypwdGetcode = null;
    target.modifypwdCodeLl = null;
    target.modifypwdSure = null;
    target.modifypwdInputcode = null;
  }
}
