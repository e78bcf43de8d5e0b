/*
 * Looks up the image, title and favourite icon of a favourite-store cell by id and stores each in
 * the matching CollectShopAdapter.ViewHolder field. unbind nulls them again.
 */
package com.lorretec.gt.app.ui.mine.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedSquareImageView;
import com.lorretec.gt.R;

public class CollectShopAdapter$ViewHolder$$ViewBinder<T extends CollectShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required, and the quoted text names the field in the error when an id is
        // missing. castView gives RoundedSquareImageView, TextView or ImageView to suit each
        // field.
        view = finder.findRequiredView(source, R.id.item_coltraner_image, "field 'itemColtranerImage'");
        target.itemColtranerImage = finder.castView(view, R.id.item_coltraner_image, "field 'itemColtranerImage'");
        view = finder.findRequiredView(source, R.id.item_coltraner_title, "field 'itemColtranerTitle'");
        target.itemColtranerTitle = finder.castView(view, R.id.item_coltraner_title, "field 'itemColtranerTitle'");
        view = finder.findRequiredView(source, R.id.item_coltraner_isCol, "field 'itemColtranerIsCol'");
        target.itemColtranerIsCol = finder.castView(view, R.id.item_coltraner_isCol, "field 'itemColtranerIsCol'");
    }

    @Override
    public void unbind(T target) {
        target.itemColtranerImage = null;
        target.itemColtranerTitle = null;
        target.itemColtranerIsCol = null;
    }
}
