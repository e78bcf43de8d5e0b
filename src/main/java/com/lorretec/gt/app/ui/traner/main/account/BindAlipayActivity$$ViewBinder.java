/*
 * Looks up the name field, account field and submit button of BindAlipayActivity's layout and
 * stores them in its fields. bind resolves each id through the finder and casts the view to the
 * field's type, using the field name as the failure text. unbind nulls the same three fields after
 * use.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class BindAlipayActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.main.account.BindAlipayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.getCash_personName, "field 'getCashPersonName'");
    target.getCashPersonName = (EditText) finder.castView(view, R.id.getCash_personName, "field 'getCashPersonName'");
    view = (View) finder.findRequiredView(source, R.id.getCash_cardNumber, "field 'getCashCardNumber'");
    target.getCashCardNumber = (EditText) finder.castView(view, R.id.getCash_cardNumber, "field 'getCashCardNumber'");
    view = (View) finder.findRequiredView(source, R.id.accountbind_submit, "field 'accountbindSubmit'");
    target.accountbindSubmit = (TextView) finder.castView(view, R.id.accountbind_submit, "field 'accountbindSubmit'");
  }

  /**
   * Must clear exactly the fields that bind set, so a new view field needs a line in both methods.
   */
  @Override public void unbind(T target) {
    target.getCashPersonName = null;
    target.getCashCardNumber = null;
    target.accountbindSubmit = null;
  }
}
