/*
 * Wires the three TextView fields of a BuyDataAdapter row holder to views in the row layout. bind
 * looks each view up by id and casts it to the field's type. unbind sets the same three fields
 * back to null.
 */
package com.lorretec.gt.app.ui.mine.account.data;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class BuyDataAdapter$ViewHolder$$ViewBinder<T extends BuyDataAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is not present in the
    // row view.
    view = finder.findRequiredView(source, R.id.package_time, "field 'packageTime'");
    target.packageTime = finder.castView(view, R.id.package_time, "field 'packageTime'");
    view = finder.findRequiredView(source, R.id.package_list_item_title, "field 'packageListItemTitle'");
    target.packageListItemTitle = finder.castView(view, R.id.package_list_item_title, "field 'packageListItemTitle'");
    view = finder.findRequiredView(source, R.id.package_list_item_desc, "field 'packageListItemDesc'");
    target.packageListItemDesc = finder.castView(view, R.id.package_list_item_desc, "field 'packageListItemDesc'");
  }

  @Override
  public void unbind(T target) {
    target.packageTime = null;
    target.packageListItemTitle = null;
    target.packageListItemDesc = null;
  }
}
