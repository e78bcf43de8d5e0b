/*
 * Finds the view with id tranermap_webview, throws with the field name if it is missing, casts it
 * into MyActDetailActivity's tranermapWebview field, and clears that field on unbind.
 */
package com.lorretec.gt.app.ui.mine.myactivity;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyWebView;

public class MyActDetailActivity$$ViewBinder<T extends MyActDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tranermap_webview, "field 'tranermapWebview'");
    target.tranermapWebview = finder.castView(view, R.id.tranermap_webview, "field 'tranermapWebview'");
  }

  @Override public void unbind(T target) {
    target.tranermapWebview = null;
  }
}
