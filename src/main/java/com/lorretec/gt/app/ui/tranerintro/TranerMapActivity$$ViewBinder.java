/*
 * Binds the activity's web view field to its layout view by id on bind, and clears it on unbind.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyWebView;

public class TranerMapActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.tranerintro.TranerMapActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what ButterKnife reports if the layout has no view with this id,
    // so binding fails early rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.tranermap_webview, "field 'tranermapWebview'");
    target.tranermapWebview = finder.castView(view, R.id.tranermap_webview, "field 'tranermapWebview'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the field lets the activity drop its reference to the view after unbinding.
    target.tranermapWebview = null;
  }
}
