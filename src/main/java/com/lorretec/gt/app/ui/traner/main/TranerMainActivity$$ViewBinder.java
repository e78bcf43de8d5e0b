/*
 * Wires views of a layout onto the fields of a TranerMainActivity. bind looks up eleven views by
 * resource id (an image and a title for each of five tabs, plus a root container), casts each to
 * its field's type and stores it on the target. unbind sets the same eleven fields back to null.
 * Call bind after the layout exists and before the fields are read; after unbind, the fields read
 * as null.
 */
package com.lorretec.gt.app.ui.traner.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranerMainActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.main.TranerMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder searches source for each id. findRequiredView throws instead of returning null when
   * the id is absent, and the quoted field text only goes into that error message. So a layout
   * lacking any of these ids fails here, at bind time, rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_tab_image1, "field 'mainTabImage1'");
    // castView fails with the same description if the found view is not of the field's type.
    target.mainTabImage1 = finder.castView(view, R.id.main_tab_image1, "field 'mainTabImage1'");
    view = finder.findRequiredView(source, R.id.main_tab_title1, "field 'mainTabTitle1'");
    target.mainTabTitle1 = finder.castView(view, R.id.main_tab_title1, "field 'mainTabTitle1'");
    view = finder.findRequiredView(source, R.id.main_tab_image2, "field 'mainTabImage2'");
    target.mainTabImage2 = finder.castView(view, R.id.main_tab_image2, "field 'mainTabImage2'");
    view = finder.findRequiredView(source, R.id.main_tab_title2, "field 'mainTabTitle2'");
    target.mainTabTitle2 = finder.castView(view, R.id.main_tab_title2, "field 'mainTabTitle2'");
    view = finder.findRequiredView(source, R.id.main_tab_image3, "field 'mainTabImage3'");
    target.mainTabImage3 = finder.castView(view, R.id.main_tab_image3, "field 'mainTabImage3'");
    view = finder.findRequiredView(source, R.id.main_tab_title3, "field 'mainTabTitle3'");
    target.mainTabTitle3 = finder.castView(view, R.id.main_tab_title3, "field 'mainTabTitle3'");
    view = finder.findRequiredView(source, R.id.main_tab_image4, "field 'mainTabImage4'");
    target.mainTabImage4 = finder.castView(view, R.id.main_tab_image4, "field 'mainTabImage4'");
    view = finder.findRequiredView(source, R.id.main_tab_title4, "field 'mainTabTitle4'");
    target.mainTabTitle4 = finder.castView(view, R.id.main_tab_title4, "field 'mainTabTitle4'");
    view = finder.findRequiredView(source, R.id.main_tab_image5, "field 'mainTabImage5'");
    target.mainTabImage5 = finder.castView(view, R.id.main_tab_image5, "field 'mainTabImage5'");
    view = finder.findRequiredView(source, R.id.main_tab_title5, "field 'mainTabTitle5'");
    target.mainTabTitle5 = finder.castView(view, R.id.main_tab_title5, "field 'mainTabTitle5'");
    // Each lookup is independent, so the order of these pairs does not change the result.
    view = finder.findRequiredView(source, R.id.traner_main_root_rel, "field 'traner_main_root_rel'");
    target.traner_main_root_rel = finder.castView(view, R.id.traner_main_root_rel, "field 'traner_main_root_rel'");
  }

  /**
   * Clears every field that bind set, dropping the target's references to the views.
   */
  @Override public void unbind(T target) {
    target.mainTabImage1 = null;
    target.mainTabTitle1 = null;
    target.mainTabImage2 = null;
    target.mainTabTitle2 = null;
    target.mainTabImage3 = null;
    target.mainTabTitle3 = null;
    target.mainTabImage4 = null;
    target.mainTabTitle4 = null;
    target.mainTabImage5 = null;
    target.mainTabTitle5 = null;
    target.traner_main_root_rel = null;
  }
}
