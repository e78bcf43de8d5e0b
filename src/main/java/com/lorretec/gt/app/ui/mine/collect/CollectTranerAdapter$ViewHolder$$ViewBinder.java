/*
 * Looks up four required views of a translator favourite row by id: image, title, remove icon and
 * VIP badge. It casts them and stores them in a CollectTranerAdapter.ViewHolder, and unbind sets
 * all four fields back to null.
 */
package com.lorretec.gt.app.ui.mine.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedSquareImageView;
import com.lorretec.gt.R;

public class CollectTranerAdapter$ViewHolder$$ViewBinder<T extends CollectTranerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_coltraner_image, "field 'itemColtranerImage'");
    target.itemColtranerImage = finder.castView(view, R.id.item_coltraner_image, "field 'itemColtranerImage'");
    view = finder.findRequiredView(source, R.id.item_coltraner_title, "field 'itemColtranerTitle'");
    target.itemColtranerTitle = finder.castView(view, R.id.item_coltraner_title, "field 'itemColtranerTitle'");
    view = finder.findRequiredView(source, R.id.item_coltraner_isCol, "field 'itemColtranerIsCol'");
    target.itemColtranerIsCol = finder.castView(view, R.id.item_coltraner_isCol, "field 'itemColtranerIsCol'");
    // The badge is required like the other views, so the row layout must contain collectHeadVipImg
    // or binding fails with the quoted field name.
    view = finder.findRequiredView(source, R.id.collectHeadVipImg, "field 'collectHeadVipImg'");
    target.collectHeadVipImg = finder.castView(view, R.id.collectHeadVipImg, "field 'collectHeadVipImg'");
  }

  /**
   * Clearing all four fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.itemColtranerImage = null;
    target.itemColtranerTitle = null;
    target.itemColtranerIsCol = null;
    target.collectHeadVipImg = null;
  }
}
