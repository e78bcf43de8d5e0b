/*
 * Binds the two views of a nested city row into a THomeListAdapter.ViewHolder5, failing with the
 * field's name if an id is missing or has the wrong type; unbind nulls both fields again.
 */
package com.lorretec.gt.app.ui.main.nolocolfra;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class THomeListAdapter$ViewHolder5$$ViewBinder<T extends THomeListAdapter.ViewHolder5> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_nohome_city1, "field 'itemNohomeCity1'");
    target.itemNohomeCity1 = finder.castView(view, R.id.item_nohome_city1, "field 'itemNohomeCity1'");
    view = finder.findRequiredView(source, R.id.item_nohome_title_city1, "field 'itemNohomeTitleCity1'");
    target.itemNohomeTitleCity1 = finder.castView(view, R.id.item_nohome_title_city1, "field 'itemNohomeTitleCity1'");
  }

  @Override
  public void unbind(T target) {
    // Only the view references are dropped; the holder object itself stays as the row's tag in
    // Item4Adapter.
    target.itemNohomeCity1 = null;
    target.itemNohomeTitleCity1 = null;
  }
}
