/*
 * Binds the two text views of a MyActivityAdapter row holder: bind finds each required view by id
 * in the source view and casts it into the holder field, and unbind clears both fields.
 */
package com.lorretec.gt.app.ui.mine.myactivity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class MyActivityAdapter$ViewHolder$$ViewBinder<T extends MyActivityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_activity_title, "field 'my_activity_title'");
    target.my_activity_title = finder.castView(view, R.id.my_activity_title, "field 'my_activity_title'");
    view = finder.findRequiredView(source, R.id.my_activity_imple, "field 'my_activity_imple'");
    target.my_activity_imple = finder.castView(view, R.id.my_activity_imple, "field 'my_activity_imple'");
  }

  /**
   * Sets both fields back to null so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.my_activity_title = null;
    target.my_activity_imple = null;
  }
}
