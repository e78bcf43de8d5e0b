/*
 * Fills the image and text fields of each settings-row ViewHolder from the row view it is bound
 * to. unbind sets both fields to null.
 */
package com.lorretec.gt.app.ui.traner.main.set;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranerSetFra$SettingAdapter$ViewHolder$$ViewBinder<T extends TranerSetFra.SettingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_setting_img, "field 'itemSettingImg'");
    target.itemSettingImg = finder.castView(view, R.id.item_setting_img, "field 'itemSettingImg'");
    view = finder.findRequiredView(source, R.id.item_setting_txt, "field 'itemSettingTxt'");
    target.itemSettingTxt = finder.castView(view, R.id.item_setting_txt, "field 'itemSettingTxt'");
  }

  /**
   * Sets to null exactly the two fields that bind assigned, so every field that bind fills is
   * cleared here.
   */
  @Override public void unbind(T target) {
    target.itemSettingImg = null;
    target.itemSettingTxt = null;
  }
}
