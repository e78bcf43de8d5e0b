/*
 * Fills the five TextView fields of a BuyPackageAdapter.ViewHolder from a row view and clears them
 * again. bind looks up each id in the source with findRequiredView, which throws if the view is
 * absent, then casts it to the field's type. The quoted field names are used only in those calls'
 * error messages. unbind sets every field back to null.
 */
package com.lorretec.gt.app.ui.pay;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class BuyPackageAdapter$ViewHolder$$ViewBinder<T extends BuyPackageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id is found and cast in turn; ButterKnife.bind in the ViewHolder constructor reaches
    // this class by its generated name.
    view = finder.findRequiredView(source, R.id.package_list_item_title, "field 'packageListItemTitle'");
    target.packageListItemTitle = finder.castView(view, R.id.package_list_item_title, "field 'packageListItemTitle'");
    view = finder.findRequiredView(source, R.id.package_second_tv, "field 'packageSecondTv'");
    target.packageSecondTv = finder.castView(view, R.id.package_second_tv, "field 'packageSecondTv'");
    view = finder.findRequiredView(source, R.id.package_list_item_desc, "field 'packageListItemDesc'");
    target.packageListItemDesc = finder.castView(view, R.id.package_list_item_desc, "field 'packageListItemDesc'");
    view = finder.findRequiredView(source, R.id.package_list_item_buy, "field 'packageListItemBuy'");
    target.packageListItemBuy = finder.castView(view, R.id.package_list_item_buy, "field 'packageListItemBuy'");
    view = finder.findRequiredView(source, R.id.package_list_item_firstGift, "field 'packageListItemFirstGift'");
    target.packageListItemFirstGift = finder.castView(view, R.id.package_list_item_firstGift, "field 'packageListItemFirstGift'");
  }

  @Override public void unbind(T target) {
    target.packageListItemTitle = null;
    target.packageSecondTv = null;
    target.packageListItemDesc = null;
    target.packageListItemBuy = null;
    target.packageListItemFirstGift = null;
  }
}
