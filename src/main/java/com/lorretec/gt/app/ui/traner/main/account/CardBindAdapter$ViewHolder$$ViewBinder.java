/*
 * Binds the three view fields of CardBindAdapter.ViewHolder to the views of a list row and clears
 * them again; the ViewHolder constructor starts the binding through ButterKnife.bind.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class CardBindAdapter$ViewHolder$$ViewBinder<T extends CardBindAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout that lacks one of these ids, or holds a view of
    // another type, fails here instead of leaving a field null.
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = (TextView) finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.number, "field 'number'");
    target.number = (TextView) finder.castView(view, R.id.number, "field 'number'");
    view = finder.findRequiredView(source, R.id.item_bind_bg, "field 'itemBindBg'");
    target.itemBindBg = (RelativeLayout) finder.castView(view, R.id.item_bind_bg, "field 'itemBindBg'");
  }

  @Override public void unbind(T target) {
    target.type = null;
    target.number = null;
    target.itemBindBg = null;
  }
}
