/*
 * Binds the views in a trainer list row to the fields of TranerAdapter.ViewHolder using
 * ButterKnife's Finder, and clears those fields again on unbind.
 */
package com.lorretec.gt.app.ui.main.tranlistfra;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyRatingBar;

public class TranerAdapter$ViewHolder$$ViewBinder<T extends TranerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and then cast to the field's type. The quoted field name is
   * used in the error raised when an id is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mTranerImg, "field 'mTranerImg'");
    target.mTranerImg = finder.castView(view, R.id.mTranerImg, "field 'mTranerImg'");
    view = finder.findRequiredView(source, R.id.mTranerName, "field 'mTranerName'");
    target.mTranerName = finder.castView(view, R.id.mTranerName, "field 'mTranerName'");
    view = finder.findRequiredView(source, R.id.mTranerSex, "field 'mTranerSex'");
    target.mTranerSex = finder.castView(view, R.id.mTranerSex, "field 'mTranerSex'");
    view = finder.findRequiredView(source, R.id.mTranerVipImg, "field 'mTranerVipImg'");
    target.mTranerVipImg = finder.castView(view, R.id.mTranerVipImg, "field 'mTranerVipImg'");
    view = finder.findRequiredView(source, R.id.mTranerTotalWork, "field 'mTranerTotalWork'");
    target.mTranerTotalWork = finder.castView(view, R.id.mTranerTotalWork, "field 'mTranerTotalWork'");
    view = finder.findRequiredView(source, R.id.mTranerLocation, "field 'mTranerLocation'");
    target.mTranerLocation = finder.castView(view, R.id.mTranerLocation, "field 'mTranerLocation'");
    view = finder.findRequiredView(source, R.id.mTranerLanguage, "field 'mTranerLanguage'");
    target.mTranerLanguage = finder.castView(view, R.id.mTranerLanguage, "field 'mTranerLanguage'");
    view = finder.findRequiredView(source, R.id.mTranerLevel, "field 'mTranerLevel'");
    target.mTranerLevel = finder.castView(view, R.id.mTranerLevel, "field 'mTranerLevel'");
    view = finder.findRequiredView(source, R.id.mTranerStatus, "field 'mTranerStatus'");
    target.mTranerStatus = finder.castView(view, R.id.mTranerStatus, "field 'mTranerStatus'");
    view = finder.findRequiredView(source, R.id.mTranerItemRatingBar, "field 'mTranerItemRatingBar'");
    target.mTranerItemRatingBar = finder.castView(view, R.id.mTranerItemRatingBar, "field 'mTranerItemRatingBar'");
    // The field name and the layout id differ here: itemContainer is bound from
    // item_tranerlist_container.
    view = finder.findRequiredView(source, R.id.item_tranerlist_container, "field 'itemContainer'");
    target.itemContainer = finder.castView(view, R.id.item_tranerlist_container, "field 'itemContainer'");
  }

  /**
   * Sets every field that bind filled back to null, so the holder keeps no references to the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.mTranerImg = null;
    target.mTranerName = null;
    target.mTranerSex = null;
    target.mTranerVipImg = null;
    target.mTranerTotalWork = null;
    target.mTranerLocation = null;
    target.mTranerLanguage = null;
    target.mTranerLevel = null;
    target.mTranerStatus = null;
    target.mTranerItemRatingBar = null;
    target.itemContainer = null;
  }
}
