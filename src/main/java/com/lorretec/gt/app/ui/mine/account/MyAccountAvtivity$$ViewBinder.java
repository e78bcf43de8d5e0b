/*
 * Copies six views from the MyAccountAvtivity layout into the activity's fields and clears them
 * again on unbind. bind looks each view up by resource id in the source and then casts it to the
 * field's declared type, so the layout must already be set when it runs. The quoted field name is
 * used only in ButterKnife's error message when an id is absent or the view has another type.
 */
package com.lorretec.gt.app.ui.mine.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class MyAccountAvtivity$$ViewBinder<T extends MyAccountAvtivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is required, so ButterKnife throws instead of leaving a field null. Removing one of
   * these views from activity_myaccount therefore stops the whole screen from binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.myaccount_usedsecond, "field 'myaccountUsedsecond'");
    target.myaccountUsedsecond = (TextView) finder.castView(view, R.id.myaccount_usedsecond, "field 'myaccountUsedsecond'");
    view = finder.findRequiredView(source, R.id.myaccount_buymaxsecond, "field 'myaccountBuymaxsecond'");
    target.myaccountBuymaxsecond = (TextView) finder.castView(view, R.id.myaccount_buymaxsecond, "field 'myaccountBuymaxsecond'");
    view = finder.findRequiredView(source, R.id.myaccount_rechangemax, "field 'myaccountRechangemax'");
    target.myaccountRechangemax = (TextView) finder.castView(view, R.id.myaccount_rechangemax, "field 'myaccountRechangemax'");
    view = finder.findRequiredView(source, R.id.myaccount_rl_consume, "field 'myaccountRlConsume'");
    target.myaccountRlConsume = (RelativeLayout) finder.castView(view, R.id.myaccount_rl_consume, "field 'myaccountRlConsume'");
    view = finder.findRequiredView(source, R.id.myaccount_rl_buy, "field 'myaccountRlBuy'");
    target.myaccountRlBuy = (RelativeLayout) finder.castView(view, R.id.myaccount_rl_buy, "field 'myaccountRlBuy'");
    view = finder.findRequiredView(source, R.id.my_rechange, "field 'myRechange'");
    target.myRechange = (TextView) finder.castView(view, R.id.my_rechange, "field 'myRechange'");
  }

  /**
   * Sets every bound field back to null; MyAccountAvtivity.onDestroy also clears the same six
   * fields itself.
   */
  @Override public void unbind(T target) {
    target.myaccountUsedsecond = null;
    target.myaccountBuymaxsecond = null;
    target.myaccountRechangemax = null;
    target.myaccountRlConsume = null;
    target.myaccountRlBuy = null;
    target.myRechange = null;
  }
}
