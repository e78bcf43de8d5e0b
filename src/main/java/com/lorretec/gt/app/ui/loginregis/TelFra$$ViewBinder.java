/*
 * Binds a TelFra's five phone-number-screen views by resource id from the given source view, and
 * nulls them again in unbind.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TelFra$$ViewBinder<T extends TelFra> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the id is absent, so bind either sets every
    // field or stops at the first missing view.
    view = finder.findRequiredView(source, R.id.mUserName_tel, "field 'mUserNameTel'");
    target.mUserNameTel = finder.castView(view, R.id.mUserName_tel, "field 'mUserNameTel'");
    view = finder.findRequiredView(source, R.id.mCode_tel, "field 'mCodeTel'");
    target.mCodeTel = finder.castView(view, R.id.mCode_tel, "field 'mCodeTel'");
    view = finder.findRequiredView(source, R.id.invite_et, "field 'invite_et'");
    target.invite_et = finder.castView(view, R.id.invite_et, "field 'invite_et'");
    view = finder.findRequiredView(source, R.id.mGetCode_tel, "field 'mGetCodeTel'");
    target.mGetCodeTel = finder.castView(view, R.id.mGetCode_tel, "field 'mGetCodeTel'");
    view = finder.findRequiredView(source, R.id.mNext_tel, "field 'mNextTel'");
    target.mNextTel = finder.castView(view, R.id.mNext_tel, "field 'mNextTel'");
  }

  @Override
  public void unbind(T target) {
    // TelFra.onDestroyView reaches this through ButterKnife.unbind, after which the five fields
    // are null.
    target.mUserNameTel = null;
    target.mCodeTel = null;
    target.invite_et = null;
    target.mGetCodeTel = null;
    target.mNextTel = null;
  }
}
