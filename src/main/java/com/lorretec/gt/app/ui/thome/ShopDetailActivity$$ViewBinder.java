/*
 * Connects ShopDetailActivity's web view and comment row to the source view, requiring both ids
 * and casting them to MyWebView and LinearLayout. unbind nulls the same two fields.
 */
package com.lorretec.gt.app.ui.thome;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyWebView;

public class ShopDetailActivity$$ViewBinder<T extends ShopDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If either id is missing, binding fails with the quoted field name, so
    // activity_sightshopdetail must contain both.
    view = (View) finder.findRequiredView(source, R.id.tranermap_webview, "field 'tranermapWebview'");
    target.tranermapWebview = (MyWebView) finder.castView(view, R.id.tranermap_webview, "field 'tranermapWebview'");
    view = (View) finder.findRequiredView(source, R.id.sight_comment_linea, "field 'sight_comment_linea'");
    target.sight_comment_linea = (LinearLayout) finder.castView(view, R.id.sight_comment_linea, "field 'sight_comment_linea'");
  }

  @Override public void unbind(T target) {
    target.tranermapWebview = null;
    target.sight_comment_linea = null;
  }
}
