/*
 * Binds the four text views of one item_buydata row into a BuyPackageDetailAdapter.ViewHolder and
 * clears them on unbind. The ViewHolder constructor calls bind with the row view as the source, so
 * each lookup searches only that row.
 */
package com.lorretec.gt.app.ui.mine.account.data;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class BuyPackageDetailAdapter$ViewHolder$$ViewBinder<T extends BuyPackageDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required, so a row layout that lacks one of these views, or holds it as something
   * other than a TextView, fails when the holder is created.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.package_list_item_title, "field 'packageListItemTitle'");
    target.packageListItemTitle = (TextView) finder.castView(view, R.id.package_list_item_title, "field 'packageListItemTitle'");
    view = finder.findRequiredView(source, R.id.package_list_item_desc, "field 'packageListItemDesc'");
    target.packageListItemDesc = (TextView) finder.castView(view, R.id.package_list_item_desc, "field 'packageListItemDesc'");
    view = finder.findRequiredView(source, R.id.package_list_item_firstGift, "field 'packageListItemFirstGift'");
    target.packageListItemFirstGift = (TextView) finder.castView(view, R.id.package_list_item_firstGift, "field 'packageListItemFirstGift'");
    view = finder.findRequiredView(source, R.id.package_second_tv, "field 'packageSecondTv'");
    target.packageSecondTv = (TextView) finder.castView(view, R.id.package_second_tv, "field 'packageSecondTv'");
  }

  /**
   * Nulls the four fields, so a holder used after this fails on its first setText.
   */
  @Override public void unbind(T target) {
    target.packageListItemTitle = null;
    target.packageListItemDesc = null;
    target.packageListItemFirstGift = null;
    target.packageSecondTv = null;
  }
}
