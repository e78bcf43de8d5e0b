/*
 * Connects the activity's view fields to views in the inflated layout, and later clears them. bind
 * looks up each view by its resource id through the Finder, casts it to the field's declared type
 * and assigns it to the target. unbind sets the same twelve fields back to null. Every lookup uses
 * findRequiredView, so bind must run after the layout containing all twelve ids has been set on
 * the source.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class BindJinWaiActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.main.account.BindJinWaiActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field uses the same two steps. findRequiredView locates the view under source, and
   * castView converts it to the field's type. The quoted description only names the field in the
   * error that is raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getCash_bankName, "field 'getCashBankName'");
    target.getCashBankName = finder.castView(view, R.id.getCash_bankName, "field 'getCashBankName'");
    view = finder.findRequiredView(source, R.id.getCash_cardNumber, "field 'getCashCardNumber'");
    target.getCashCardNumber = finder.castView(view, R.id.getCash_cardNumber, "field 'getCashCardNumber'");
    view = finder.findRequiredView(source, R.id.getCash_personName, "field 'getCashPersonName'");
    target.getCashPersonName = finder.castView(view, R.id.getCash_personName, "field 'getCashPersonName'");
    view = finder.findRequiredView(source, R.id.getCash_SwiftCode, "field 'getCashSwiftCode'");
    target.getCashSwiftCode = finder.castView(view, R.id.getCash_SwiftCode, "field 'getCashSwiftCode'");
    view = finder.findRequiredView(source, R.id.accountbind_submit, "field 'accountbindSubmit'");
    target.accountbindSubmit = finder.castView(view, R.id.accountbind_submit, "field 'accountbindSubmit'");
    view = finder.findRequiredView(source, R.id.getCash_address, "field 'getCashAddress'");
    target.getCashAddress = finder.castView(view, R.id.getCash_address, "field 'getCashAddress'");
    view = finder.findRequiredView(source, R.id.getCash_birthday, "field 'getCashBirthday'");
    target.getCashBirthday = finder.castView(view, R.id.getCash_birthday, "field 'getCashBirthday'");
    view = finder.findRequiredView(source, R.id.getCash_phone, "field 'getCashPhone'");
    target.getCashPhone = finder.castView(view, R.id.getCash_phone, "field 'getCashPhone'");
    view = finder.findRequiredView(source, R.id.getCash_country, "field 'getCashCountry'");
    target.getCashCountry = finder.castView(view, R.id.getCash_country, "field 'getCashCountry'");
    view = finder.findRequiredView(source, R.id.getCash_city, "field 'getCashCity'");
    target.getCashCity = finder.castView(view, R.id.getCash_city, "field 'getCashCity'");
    view = finder.findRequiredView(source, R.id.getCash_idNum, "field 'getCashIdNum'");
    target.getCashIdNum = finder.castView(view, R.id.getCash_idNum, "field 'getCashIdNum'");
    // container is bound like the input fields, although it is a RelativeLayout. The activity uses
    // it as the anchor for the country popup.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target no longer holds those views. bind
   * sets no listeners, so there are none to remove here.
   */
  @Override public void unbind(T target) {
    target.getCashBankName = null;
    target.getCashCardNumber = null;
    target.getCashPersonName = null;
    target.getCashSwiftCode = null;
    target.accountbindSubmit = null;
    target.getCashAddress = null;
    target.getCashBirthday = null;
    target.getCashPhone = null;
    target.getCashCountry = null;
    target.getCashCity = null;
    target.getCashIdNum = null;
    target.container = null;
  }
}
