/*
 * Fills one settings row's holder with its icon and title views, found by id inside the row view
 * passed as source, and clears both on unbind. SettingAdapter.ViewHolder calls ButterKnife.bind
 * from its constructor, so this runs once for each newly inflated row.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class SetActivity$SettingAdapter$ViewHolder$$ViewBinder<T extends com.lorretec.gt.app.ui.mine.set.SetActivity.SettingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_setting_img, "field 'itemSettingImg'");
    target.itemSettingImg = (ImageView) finder.castView(view, R.id.item_setting_img, "field 'itemSettingImg'");
    view = (View) finder.findRequiredView(source, R.id.item_setting_txt, "field 'itemSettingTxt'");
    target.itemSettingTxt = (TextView) finder.castView(view, R.id.item_setting_txt, "field 'itemSettingTxt'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding drops both view references, so the holder no longer keeps the row views reachable.
    target.itemSettingImg = null;
    target.itemSettingTxt = null;
  }
}
