/*
 * Butter Knife binder for EmailFra. bind looks up each annotated view by id in the source, casts
 * it to the field's type and assigns it. unbind nulls the same six fields, so the fragment keeps
 * no views after teardown.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class EmailFra$$ViewBinder<T extends com.lorretec.gt.app.ui.loginregis.EmailFra> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; clearing the fields drops
   * references to the destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mUserNameEmail = null;
    target.mCodeEmail = null;
    target.mUserName_email_input = null;
    target.mCode_email_input = null;
    target.mGetCodeEmail = null;
    target.mNextEmail = null;
  }

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the source, and the description string names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.mUserName_email, "field 'mUserNameEmail'");
    // castView converts the view to the field's declared type and reports the same description if
    // the types do not match.
    target.mUserNameEmail = finder.castView(view, R.id.mUserName_email, "field 'mUserNameEmail'");
    view = finder.findRequiredView(source, R.id.mCode_email, "field 'mCodeEmail'");
    target.mCodeEmail = finder.castView(view, R.id.mCode_email, "field 'mCodeEmail'");
    view = finder.findRequiredView(source, R.id.mUserName_email_input, "field 'mUserName_email_input'");
    target.mUserName_email_input = finder.castView(view, R.id.mUserName_email_input, "field 'mUserName_email_input'");
    view = finder.findRequiredView(source, R.id.mCode_email_input, "field 'mCode_email_input'");
    target.mCode_email_input = finder.castView(view, R.id.mCode_email_input, "field 'mCode_email_input'");
    view = finder.findRequiredView(source, R.id.mGetCode_email, "field 'mGetCodeEmail'");
    target.mGetCodeEmail = finder.castView(view, R.id.mGetCode_email, "field 'mGetCodeEmail'");
    view = finder.findRequiredView(source, R.id.mNext_email, "field 'mNextEmail'");
    target.mNextEmail = finder.castView(view, R.id.mNext_email, "field 'mNextEmail'");
  }
}
