/*
 * Declares the eight widget fields of the album screen by filling each from an inflated view
 * hierarchy and clearing them again. ButterKnife.bind on the activity runs bind, which looks up
 * each view by its R.id, casts it to the field's widget type and stores it on the target. unbind
 * sets those same fields back to null. The ids and widget types here must match both the layout
 * and the @Bind fields in the activity.
 */
package com.lorretec.gt.app.ui.traner.album;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class TranerAlbumActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.album.TranerAlbumActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so if any id is absent from the source the bind
   * fails and names that field in its message. The cast step fails the same way if the view is not
   * the declared widget type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ablum_grid, "field 'ablumGrid'");
    target.ablumGrid = (GridView) finder.castView(view, R.id.ablum_grid, "field 'ablumGrid'");
    view = (View) finder.findRequiredView(source, R.id.album_sort, "field 'ablumSort'");
    target.ablumSort = (TextView) finder.castView(view, R.id.album_sort, "field 'ablumSort'");
    view = (View) finder.findRequiredView(source, R.id.camera_img, "field 'cameraImg'");
    target.cameraImg = (ImageView) finder.castView(view, R.id.camera_img, "field 'cameraImg'");
    view = (View) finder.findRequiredView(source, R.id.camera_txt, "field 'cameraTxt'");
    target.cameraTxt = (TextView) finder.castView(view, R.id.camera_txt, "field 'cameraTxt'");
    view = (View) finder.findRequiredView(source, R.id.camera_rl, "field 'cameraRl'");
    target.cameraRl = (LinearLayout) finder.castView(view, R.id.camera_rl, "field 'cameraRl'");
    view = (View) finder.findRequiredView(source, R.id.photo_img, "field 'photoImg'");
    target.photoImg = (ImageView) finder.castView(view, R.id.photo_img, "field 'photoImg'");
    view = (View) finder.findRequiredView(source, R.id.photo_txt, "field 'photoTxt'");
    target.photoTxt = (TextView) finder.castView(view, R.id.photo_txt, "field 'photoTxt'");
    view = (View) finder.findRequiredView(source, R.id.photo_rl, "field 'photoRl'");
    target.photoRl = (LinearLayout) finder.castView(view, R.id.photo_rl, "field 'photoRl'");
  }

  /**
   * Nulls exactly the fields bind set, so the target holds no references to the old views.
   */
  @Override public void unbind(T target) {
    target.ablumGrid = null;
    target.ablumSort = null;
    target.cameraImg = null;
    target.cameraTxt = null;
    target.cameraRl = null;
    target.photoImg = null;
    target.photoTxt = null;
    target.photoRl = null;
  }
}
