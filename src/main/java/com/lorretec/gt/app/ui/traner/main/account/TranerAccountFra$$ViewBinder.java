/*
 * Connects TranerAccountFra's five view fields to the views of its inflated layout and releases
 * them again. The fragment's ButterKnife.bind in onCreateView and ButterKnife.unbind in
 * onDestroyView lead to bind and unbind here.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranerAccountFra$$ViewBinder<T extends TranerAccountFra> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: if fra_traner_account lacks one of these ids, or the view there
    // has another type, binding fails at once rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.tranneraccount_centertxt, "field 'tranneraccountCentertxt'");
    target.tranneraccountCentertxt = (TextView) finder.castView(view, R.id.tranneraccount_centertxt, "field 'tranneraccountCentertxt'");
    view = finder.findRequiredView(source, R.id.tranneraccount_accountbind, "field 'tranneraccountAccountbind'");
    target.tranneraccountAccountbind = (TextView) finder.castView(view, R.id.tranneraccount_accountbind, "field 'tranneraccountAccountbind'");
    view = finder.findRequiredView(source, R.id.tranneraccount_getcash, "field 'tranneraccountGetcash'");
    target.tranneraccountGetcash = (TextView) finder.castView(view, R.id.tranneraccount_getcash, "field 'tranneraccountGetcash'");
    view = finder.findRequiredView(source, R.id.tranner_myaccount_incomedetail, "field 'trannerMyaccountIncomedetail'");
    target.trannerMyaccountIncomedetail = (RelativeLayout) finder.castView(view, R.id.tranner_myaccount_incomedetail, "field 'trannerMyaccountIncomedetail'");
    view = finder.findRequiredView(source, R.id.tranner_myaccount_getcashdetail, "field 'trannerMyaccountGetcashdetail'");
    target.trannerMyaccountGetcashdetail = (RelativeLayout) finder.castView(view, R.id.tranner_myaccount_getcashdetail, "field 'trannerMyaccountGetcashdetail'");
  }

  /**
   * Nulling the fields drops the fragment's references to the destroyed view tree; after this, any
   * use of them throws a NullPointerException until the next bind.
   */
  @Override public void unbind(T target) {
    target.tranneraccountCentertxt = null;
    target.tranneraccountAccountbind = null;
    target.tranneraccountGetcash = null;
    target.trannerMyaccountIncomedetail = null;
    target.trannerMyaccountGetcashdetail = null;
  }
}
