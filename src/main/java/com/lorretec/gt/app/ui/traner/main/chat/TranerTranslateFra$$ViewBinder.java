/*
 * Looks up the three views the chat fragment needs by resource id and stores them on its annotated
 * fields. bind must run before the fragment touches those fields, and unbind sets the same three
 * fields back to null. Each lookup is followed by a cast to the field's declared type.
 */
package com.lorretec.gt.app.ui.traner.main.chat;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

import de.hdodenhof.circleimageview.CircleImageView;

// Generated code from Butter Knife. Do not modify!
public class TranerTranslateFra$$ViewBinder<T extends TranerTranslateFra> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the inflated layout lacks this
    // id, so renaming a layout id means updating this binder too.
    view = finder.findRequiredView(source, R.id.translate_container, "field 'translateContainer'");
    target.translateContainer = finder.castView(view, R.id.translate_container, "field 'translateContainer'");
    view = finder.findRequiredView(source, R.id.translate_mTranerImg, "field 'translateMTranerImg'");
    target.translateMTranerImg = finder.castView(view, R.id.translate_mTranerImg, "field 'translateMTranerImg'");
    view = finder.findRequiredView(source, R.id.translate_mTranerName, "field 'translateMTranerName'");
    target.translateMTranerName = finder.castView(view, R.id.translate_mTranerName, "field 'translateMTranerName'");
  }

  @Override public void unbind(T target) {
    target.translateContainer = null;
    target.translateMTranerImg = null;
    target.translateMTranerName = null;
  }
}
