/*
 * Connects the two views that AccountBind2Activity declares to its layout. bind looks up each view
 * by id in the source, requiring it to be present, casts it to the field's type and stores it.
 * unbind clears both fields.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class AccountBind2Activity$$ViewBinder<T extends AccountBind2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addBind_text, "field 'addBindText'");
    target.addBindText = finder.castView(view, R.id.addBind_text, "field 'addBindText'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * Clears the references so the target no longer holds the views.
   */
  @Override public void unbind(T target) {
    target.addBindText = null;
    target.container = null;
  }
}
