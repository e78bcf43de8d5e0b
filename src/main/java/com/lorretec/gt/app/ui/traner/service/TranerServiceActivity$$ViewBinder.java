/*
 * Looks up the activity's service list and save button by id in its view hierarchy, casts them to
 * ListView and TextView, and clears both fields on unbind. findRequiredView throws at bind time if
 * either view is absent, naming the field in the message.
 */
package com.lorretec.gt.app.ui.traner.service;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class TranerServiceActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.service.TranerServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.service_list, "field 'serviceList'");
    target.serviceList = (ListView) finder.castView(view, R.id.service_list, "field 'serviceList'");
    view = (View) finder.findRequiredView(source, R.id.service_save, "field 'serviceSave'");
    target.serviceSave = (TextView) finder.castView(view, R.id.service_save, "field 'serviceSave'");
  }

  @Override public void unbind(T target) {
    target.serviceList = null;
    target.serviceSave = null;
  }
}
