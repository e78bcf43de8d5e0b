/*
 * Looks up the three views that AccountBindActivity uses and stores them in its fields, then
 * clears them again. bind resolves each view id through the finder and casts it to the field's
 * type, passing the field name as the text for a failure report. unbind nulls the same three
 * fields so the activity stops holding the views.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class AccountBindActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.main.account.AccountBindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.addBind_image, "field 'addBindImage'");
    target.addBindImage = (ImageView) finder.castView(view, R.id.addBind_image, "field 'addBindImage'");
    view = (View) finder.findRequiredView(source, R.id.addBind_text, "field 'addBindText'");
    target.addBindText = (TextView) finder.castView(view, R.id.addBind_text, "field 'addBindText'");
    view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = (RelativeLayout) finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Must clear exactly the fields that bind set, so a new view field needs a line in both methods.
   */
  @Override public void unbind(T target) {
    target.addBindImage = null;
    target.addBindText = null;
    target.container = null;
  }
}
