/*
 * Wires the view fields of TranerHomeFra to views found in its inflated layout, and later clears
 * them. bind walks twenty ids in a fixed order. For each id it asks the finder for the view under
 * source, casts it to the field's declared type and stores it on the target. unbind sets the same
 * twenty fields back to null, so the fragment must not touch them between unbind and the next
 * bind.
 */
package com.lorretec.gt.app.ui.traner.main.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyRatingBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * T is bounded by TranerHomeFra so each assignment can write the fragment's fields directly. Those
 * fields carry no access modifier, which is why this binder lives in the same package.
 */
public class TranerHomeFra$$ViewBinder<T extends TranerHomeFra> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root the views are searched under; TranerHomeFra passes its freshly inflated
   * layout through ButterKnife.bind. The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the layout has no view with this id, the finder fails with an
    // error naming the quoted field instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.tranner_tIDs, "field 'trannerTIDs'");
    // castView converts the view to the field's type, here TextView; a layout widget of another
    // type fails with the same field description.
    target.trannerTIDs = finder.castView(view, R.id.tranner_tIDs, "field 'trannerTIDs'");
    view = finder.findRequiredView(source, R.id.mTranerChangeRole, "field 'mTranerChangeRole'");
    target.mTranerChangeRole = finder.castView(view, R.id.mTranerChangeRole, "field 'mTranerChangeRole'");
    view = finder.findRequiredView(source, R.id.mTranerStatus, "field 'mTranerStatus'");
    target.mTranerStatus = finder.castView(view, R.id.mTranerStatus, "field 'mTranerStatus'");
    view = finder.findRequiredView(source, R.id.headCircleImage, "field 'headCircleImage'");
    target.headCircleImage = finder.castView(view, R.id.headCircleImage, "field 'headCircleImage'");
    view = finder.findRequiredView(source, R.id.headName, "field 'headName'");
    target.headName = finder.castView(view, R.id.headName, "field 'headName'");
    view = finder.findRequiredView(source, R.id.headSex, "field 'headSex'");
    target.headSex = finder.castView(view, R.id.headSex, "field 'headSex'");
    view = finder.findRequiredView(source, R.id.mTranerServiceRatingBar, "field 'mTranerServiceRatingBar'");
    target.mTranerServiceRatingBar = finder.castView(view, R.id.mTranerServiceRatingBar, "field 'mTranerServiceRatingBar'");
    view = finder.findRequiredView(source, R.id.tranner_comments, "field 'trannerComments'");
    target.trannerComments = finder.castView(view, R.id.tranner_comments, "field 'trannerComments'");
    view = finder.findRequiredView(source, R.id.translate_record_count, "field 'translateRecordCount'");
    target.translateRecordCount = finder.castView(view, R.id.translate_record_count, "field 'translateRecordCount'");
    view = finder.findRequiredView(source, R.id.speed, "field 'speed'");
    target.speed = finder.castView(view, R.id.speed, "field 'speed'");
    view = finder.findRequiredView(source, R.id.headPersonTime, "field 'headPersonTime'");
    target.headPersonTime = finder.castView(view, R.id.headPersonTime, "field 'headPersonTime'");
    view = finder.findRequiredView(source, R.id.trannerHome_myInfo, "field 'trannerHomeMyInfo'");
    target.trannerHomeMyInfo = finder.castView(view, R.id.trannerHome_myInfo, "field 'trannerHomeMyInfo'");
    view = finder.findRequiredView(source, R.id.trannerHome_myService, "field 'trannerHomeMyService'");
    target.trannerHomeMyService = finder.castView(view, R.id.trannerHome_myService, "field 'trannerHomeMyService'");
    view = finder.findRequiredView(source, R.id.trannerHome_myGallery, "field 'trannerHomeMyGallery'");
    target.trannerHomeMyGallery = finder.castView(view, R.id.trannerHome_myGallery, "field 'trannerHomeMyGallery'");
    // The id trannerHome_activity feeds the field trannerHomeActRel; the description string
    // follows the field name, not the id.
    view = finder.findRequiredView(source, R.id.trannerHome_activity, "field 'trannerHomeActRel'");
    target.trannerHomeActRel = finder.castView(view, R.id.trannerHome_activity, "field 'trannerHomeActRel'");
    view = finder.findRequiredView(source, R.id.trannerHome_myComment, "field 'trannerHomeMyComment'");
    target.trannerHomeMyComment = finder.castView(view, R.id.trannerHome_myComment, "field 'trannerHomeMyComment'");
    view = finder.findRequiredView(source, R.id.trannerHome_sysmsg, "field 'trannerHomeSysmsg'");
    target.trannerHomeSysmsg = finder.castView(view, R.id.trannerHome_sysmsg, "field 'trannerHomeSysmsg'");
    // This field keeps the id-style name trannerset_statusview and is typed MyStatusView in the
    // fragment.
    view = finder.findRequiredView(source, R.id.trannerset_statusview, "field 'trannerset_statusview'");
    target.trannerset_statusview = finder.castView(view, R.id.trannerset_statusview, "field 'trannerset_statusview'");
    view = finder.findRequiredView(source, R.id.level_traner, "field 'levelTraner'");
    target.levelTraner = finder.castView(view, R.id.level_traner, "field 'levelTraner'");
    view = finder.findRequiredView(source, R.id.trannerHome_phone, "field 'trannerHomePhone'");
    target.trannerHomePhone = finder.castView(view, R.id.trannerHome_phone, "field 'trannerHomePhone'");
  }

  /**
   * Nulls every field set in bind, in the same order, so the fragment holds no view references
   * after ButterKnife.unbind in its onDestroyView; nothing here checks whether bind ran first.
   */
  @Override public void unbind(T target) {
    target.trannerTIDs = null;
    target.mTranerChangeRole = null;
    target.mTranerStatus = null;
    target.headCircleImage = null;
    target.headName = null;
    target.headSex = null;
    target.mTranerServiceRatingBar = null;
    target.trannerComments = null;
    target.translateRecordCount = null;
    target.speed = null;
    target.headPersonTime = null;
    target.trannerHomeMyInfo = null;
    target.trannerHomeMyService = null;
    target.trannerHomeMyGallery = null;
    target.trannerHomeActRel = null;
    target.trannerHomeMyComment = null;
    target.trannerHomeSysmsg = null;
    target.trannerset_statusview = null;
    target.levelTraner = null;
    target.trannerHomePhone = null;
  }
}
