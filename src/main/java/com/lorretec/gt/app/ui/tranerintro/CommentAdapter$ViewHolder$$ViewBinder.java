/*
 * Wires the five view fields of CommentAdapter.ViewHolder to the views of one comment row, and
 * clears them again. bind looks up each id in the source through the Finder; findRequiredView
 * requires the view to exist, and the quoted field name is used in its error message. The view is
 * then cast to the field's type. unbind nulls the same five fields so that the holder stops
 * referencing the row's views.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyRatingBar;

public class CommentAdapter$ViewHolder$$ViewBinder<T extends CommentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each field is set on its own, so the order of the
    // pairs does not matter.
    View view;
    view = finder.findRequiredView(source, R.id.tranerCommentImage, "field 'tranerCommentImage'");
    target.tranerCommentImage = finder.castView(view, R.id.tranerCommentImage, "field 'tranerCommentImage'");
    view = finder.findRequiredView(source, R.id.tranerCommentName, "field 'tranerCommentName'");
    target.tranerCommentName = finder.castView(view, R.id.tranerCommentName, "field 'tranerCommentName'");
    view = finder.findRequiredView(source, R.id.tranerCommentTime, "field 'tranerCommentTime'");
    target.tranerCommentTime = finder.castView(view, R.id.tranerCommentTime, "field 'tranerCommentTime'");
    view = finder.findRequiredView(source, R.id.mTranerCommentRatingBar, "field 'mTranerCommentRatingBar'");
    target.mTranerCommentRatingBar = finder.castView(view, R.id.mTranerCommentRatingBar, "field 'mTranerCommentRatingBar'");
    view = finder.findRequiredView(source, R.id.tranerCommentContent, "field 'tranerCommentContent'");
    target.tranerCommentContent = finder.castView(view, R.id.tranerCommentContent, "field 'tranerCommentContent'");
  }

  @Override public void unbind(T target) {
    target.tranerCommentImage = null;
    target.tranerCommentName = null;
    target.tranerCommentTime = null;
    target.mTranerCommentRatingBar = null;
    target.tranerCommentContent = null;
  }
}
