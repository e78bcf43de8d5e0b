/*
 * Connects CommentActivity's two view fields to views in its layout through ButterKnife: bind
 * looks up each view by id and casts it to the field's type, and unbind sets both fields back to
 * null.
 */
package com.lorretec.gt.app.ui.traner.comment;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class CommentActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.traner.comment.CommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent from the source, so the layout
    // must contain both views.
    view = finder.findRequiredView(source, R.id.mCommentTab, "field 'mCommentTab'");
    target.mCommentTab = finder.castView(view, R.id.mCommentTab, "field 'mCommentTab'");
    view = finder.findRequiredView(source, R.id.mMyCommentViewPager, "field 'mMyCommentViewPager'");
    target.mMyCommentViewPager = finder.castView(view, R.id.mMyCommentViewPager, "field 'mMyCommentViewPager'");
  }

  @Override public void unbind(T target) {
    target.mCommentTab = null;
    target.mMyCommentViewPager = null;
  }
}
