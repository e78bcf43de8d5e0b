/*
 * Wires the segmented tab bar, back button and view pager fields of THomeSightAndShopActivity to
 * views in its layout. bind looks each one up by id and casts it to the field's type, failing with
 * the field name if the id is absent.
 */
package com.lorretec.gt.app.ui.thome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.lorretec.gt.R;

public class THomeSightAndShopActivity$$ViewBinder<T extends THomeSightAndShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mySightShopTab, "field 'mySightShopTab'");
    target.mySightShopTab = finder.castView(view, R.id.mySightShopTab, "field 'mySightShopTab'");
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.mSightShopViewPager, "field 'mSightShopViewPager'");
    target.mSightShopViewPager = finder.castView(view, R.id.mSightShopViewPager, "field 'mSightShopViewPager'");
  }

  /**
   * Sets the same three fields back to null so the activity stops referring to those views.
   */
  @Override
  public void unbind(T target) {
    target.mySightShopTab = null;
    target.actionbarBack = null;
    target.mSightShopViewPager = null;
  }
}
