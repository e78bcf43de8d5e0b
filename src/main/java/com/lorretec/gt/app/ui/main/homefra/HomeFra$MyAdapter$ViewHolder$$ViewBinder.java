/*
 * Finds the gallery image view in each ViewHolder's item layout and stores it in itemGalleryImage,
 * failing if the id is missing.
 */
package com.lorretec.gt.app.ui.main.homefra;

import android.view.View;

import com.lorretec.gt.R;

public class HomeFra$MyAdapter$ViewHolder$$ViewBinder<T extends HomeFra.MyAdapter.ViewHolder>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target,
                     Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_gallery_image, "field 'itemGalleryImage'");
        target.itemGalleryImage = finder.castView(view, R.id.item_gallery_image, "field 'itemGalleryImage'");
    }

    @Override
    public void unbind(T target) {
        // Clears the reference so the holder no longer keeps the item view.
        target.itemGalleryImage = null;
    }
}
