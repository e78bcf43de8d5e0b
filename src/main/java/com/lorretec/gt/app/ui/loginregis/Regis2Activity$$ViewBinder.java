/*
 * Binds the five password-screen views of a Regis2Activity by resource id and clears them again.
 * bind must run before the activity touches any of those fields, and unbind leaves all five null.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class Regis2Activity$$ViewBinder<T extends Regis2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the layout, so
    // a layout lacking any of these views cannot be bound.
    view = finder.findRequiredView(source, R.id.mInputPwd, "field 'mInputPwd'");
    target.mInputPwd = finder.castView(view, R.id.mInputPwd, "field 'mInputPwd'");
    view = finder.findRequiredView(source, R.id.mSurePwd, "field 'mSurePwd'");
    target.mSurePwd = finder.castView(view, R.id.mSurePwd, "field 'mSurePwd'");
    view = finder.findRequiredView(source, R.id.mRegisAction, "field 'mRegisAction'");
    target.mRegisAction = finder.castView(view, R.id.mRegisAction, "field 'mRegisAction'");
    view = finder.findRequiredView(source, R.id.mRegisTranerAction, "field 'mRegisTranerAction'");
    target.mRegisTranerAction = finder.castView(view, R.id.mRegisTranerAction, "field 'mRegisTranerAction'");
    view = finder.findRequiredView(source, R.id.mTranerInfo, "field 'mTranerInfo'");
    target.mTranerInfo = finder.castView(view, R.id.mTranerInfo, "field 'mTranerInfo'");
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; nothing else on the target changes.
    target.mInputPwd = null;
    target.mSurePwd = null;
    target.mRegisAction = null;
    target.mRegisTranerAction = null;
    target.mTranerInfo = null;
  }
}
