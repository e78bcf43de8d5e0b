/*
 * Binds three views of the city detail screen to the activity: the segmented tab bar, the back
 * image and the page container. bind finds each view by id with findRequiredView and casts it to
 * the field's type. A view missing from the layout makes the lookup fail, and the quoted field
 * name appears in the message. unbind sets the same three fields back to null.
 */
package com.lorretec.gt.app.ui.thome;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.lorretec.gt.R;

public class THomeCityDetailActivity$$ViewBinder<T extends THomeCityDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes a lookup followed by a cast; both receive the same id and description so an
    // error names the field that failed.
    view = finder.findRequiredView(source, R.id.mySightShopTab, "field 'mySightShopTab'");
    target.mySightShopTab = finder.castView(view, R.id.mySightShopTab, "field 'mySightShopTab'");
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.mSightShopViewPager, "field 'mSightShopViewPager'");
    target.mSightShopViewPager = finder.castView(view, R.id.mSightShopViewPager, "field 'mSightShopViewPager'");
  }

  /**
   * Clears only the fields set in bind, in the same order.
   */
  @Override public void unbind(T target) {
    target.mySightShopTab = null;
    target.actionbarBack = null;
    target.mSightShopViewPager = null;
  }
}
