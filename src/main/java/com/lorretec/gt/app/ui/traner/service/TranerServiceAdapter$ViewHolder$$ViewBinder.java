/*
 * Fills a list row's holder with its title TextView and SwitchCompat toggle, found by id in the
 * row view, and clears both on unbind. Each lookup uses findRequiredView, so a row layout missing
 * either id throws at bind time and names the field. castView reports a view of the wrong type.
 */
package com.lorretec.gt.app.ui.traner.service;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TranerServiceAdapter$ViewHolder$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.service.TranerServiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_tranerservice_title, "field 'itemTranerserviceTitle'");
    target.itemTranerserviceTitle = (TextView) finder.castView(view, R.id.item_tranerservice_title, "field 'itemTranerserviceTitle'");
    view = (View) finder.findRequiredView(source, R.id.item_tranerservice_toggle, "field 'itemTranerserviceToggle'");
    target.itemTranerserviceToggle = (SwitchCompat) finder.castView(view, R.id.item_tranerservice_toggle, "field 'itemTranerserviceToggle'");
  }

  @Override public void unbind(T target) {
    target.itemTranerserviceTitle = null;
    target.itemTranerserviceToggle = null;
  }
}
