/*
 * Copies the three views that TranerListFra marks for binding out of an inflated layout into its
 * fields, and clears those fields again on unbind.
 */
package com.lorretec.gt.app.ui.main.tranlistfra;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

import it.sephiroth.android.library.widget.HListView;

public class TranerListFra$$ViewBinder<T extends TranerListFra>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.horizonList, "field 'horizonList'");
    target.horizonList = finder.castView(view, R.id.horizonList, "field 'horizonList'");
    view = finder.findRequiredView(source, R.id.addTag, "field 'addTag'");
    target.addTag = finder.castView(view, R.id.addTag, "field 'addTag'");
    view = finder.findRequiredView(source, R.id.tranerlist_map, "field 'tranerlistMap'");
    target.tranerlistMap = finder.castView(view, R.id.tranerlist_map, "field 'tranerlistMap'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views of a destroyed layout, and
   * they stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.horizonList = null;
    target.addTag = null;
    target.tranerlistMap = null;
  }
}
