/*
 * Puts the three views of a shop row into a ShopAdapter.ViewHolder. bind looks up each id in the
 * source view, requires it to be present and casts it to the field's type. unbind clears the same
 * fields so the holder no longer points at the row's views.
 */
package com.lorretec.gt.app.ui.thome;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedSquareImageView;
import com.lorretec.gt.R;

public class ShopAdapter$ViewHolder$$ViewBinder<T extends ShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // item_shop layout must contain all three ids.
    view = (View) finder.findRequiredView(source, R.id.item_shop_image, "field 'itemShopImage'");
    target.itemShopImage = (RoundedSquareImageView) finder.castView(view, R.id.item_shop_image, "field 'itemShopImage'");
    view = (View) finder.findRequiredView(source, R.id.item_shop_txt, "field 'itemShopTxt'");
    target.itemShopTxt = (TextView) finder.castView(view, R.id.item_shop_txt, "field 'itemShopTxt'");
    view = (View) finder.findRequiredView(source, R.id.item_shop_container, "field 'itemShopContainer'");
    target.itemShopContainer = (RelativeLayout) finder.castView(view, R.id.item_shop_container, "field 'itemShopContainer'");
  }

  @Override public void unbind(T target) {
    target.itemShopImage = null;
    target.itemShopTxt = null;
    target.itemShopContainer = null;
  }
}
