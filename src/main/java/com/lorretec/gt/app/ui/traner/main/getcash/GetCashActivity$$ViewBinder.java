/*
 * Connects the withdrawal screen's six views to GetCashActivity's fields and clears them again.
 * bind looks up each view by its resource id in source and casts it to the field's declared type,
 * and unbind sets every one of those fields back to null.
 */
package com.lorretec.gt.app.ui.traner.main.getcash;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lorretec.gt.R;

public class GetCashActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.main.getcash.GetCashActivity> implements ViewBinder<T> {
  /**
   * Each view is required, so findRequiredView fails on a missing id instead of leaving a field
   * null. Its error message names the quoted field.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.getcash_alipayaccount, "field 'getcashAlipayaccount'");
    target.getcashAlipayaccount = finder.castView(view, R.id.getcash_alipayaccount, "field 'getcashAlipayaccount'");
    view = finder.findRequiredView(source, R.id.getcash_alipayarrow, "field 'getcashAlipayarrow'");
    target.getcashAlipayarrow = finder.castView(view, R.id.getcash_alipayarrow, "field 'getcashAlipayarrow'");
    view = finder.findRequiredView(source, R.id.getcash_count, "field 'getcashCount'");
    target.getcashCount = finder.castView(view, R.id.getcash_count, "field 'getcashCount'");
    view = finder.findRequiredView(source, R.id.getcash_accountall, "field 'getcashAccountall'");
    target.getcashAccountall = finder.castView(view, R.id.getcash_accountall, "field 'getcashAccountall'");
    view = finder.findRequiredView(source, R.id.getcash_sure, "field 'getcashSure'");
    target.getcashSure = finder.castView(view, R.id.getcash_sure, "field 'getcashSure'");
    view = finder.findRequiredView(source, R.id.getcash_hint, "field 'getcashHint'");
    target.getcashHint = finder.castView(view, R.id.getcash_hint, "field 'getcashHint'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.getcashAlipayaccount = null;
    target.getcashAlipayarrow = null;
    target.getcashCount = null;
    target.getcashAccountall = null;
    target.getcashSure = null;
    target.getcashHint = null;
  }
}
