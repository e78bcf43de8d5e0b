/*
 * Looks up each of the four views the domestic bank card screen needs by id in the given source,
 * casts it to the type of the matching activity field and stores it there. unbind clears the same
 * four fields, so the activity stops holding those views.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class BindJinNeiActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.main.account.BindJinNeiActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source, so a layout missing any of these ids stops binding rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.getCash_bankName, "field 'getCashBankName'");
    target.getCashBankName = finder.castView(view, R.id.getCash_bankName, "field 'getCashBankName'");
    view = finder.findRequiredView(source, R.id.getCash_cardNumber, "field 'getCashCardNumber'");
    target.getCashCardNumber = finder.castView(view, R.id.getCash_cardNumber, "field 'getCashCardNumber'");
    view = finder.findRequiredView(source, R.id.getCash_personName, "field 'getCashPersonName'");
    target.getCashPersonName = finder.castView(view, R.id.getCash_personName, "field 'getCashPersonName'");
    view = finder.findRequiredView(source, R.id.accountbind_submit, "field 'accountbindSubmit'");
    target.accountbindSubmit = finder.castView(view, R.id.accountbind_submit, "field 'accountbindSubmit'");
  }

  @Override
  public void unbind(T target) {
    // Clearing mirrors bind field for field, so any field added to bind must also be set to null
    // here.
    target.getCashBankName = null;
    target.getCashCardNumber = null;
    target.getCashPersonName = null;
    target.accountbindSubmit = null;
  }
}
