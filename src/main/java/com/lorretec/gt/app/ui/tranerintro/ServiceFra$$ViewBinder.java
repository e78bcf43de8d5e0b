/*
 * Connects ServiceFra's sixteen @Bind fields to views in its layout and releases them again.
 * ButterKnife.bind(this, view) in ServiceFra reaches bind, which finds each view by id and assigns
 * it, cast to the field's type. ButterKnife.unbind in onDestroyView reaches unbind, which sets the
 * same sixteen fields to null. This class writes the fields directly from the same package, so
 * they must stay non-private. Every field added, renamed or removed in ServiceFra needs the
 * matching pair of lines here.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class ServiceFra$$ViewBinder<T extends ServiceFra> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind, finder looks up ids inside it, and target
   * is the fragment whose fields get filled.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is held only until the next line assigns
    // it.
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field in that error, so a layout without tranerServiceStarTxt stops binding here.
    view = finder.findRequiredView(source, R.id.tranerServiceStarTxt, "field 'tranerServiceStarTxt'");
    // castView casts to the field's declared type, here TextView; a view of another class in the
    // layout fails at this point.
    target.tranerServiceStarTxt = finder.castView(view, R.id.tranerServiceStarTxt, "field 'tranerServiceStarTxt'");
    view = finder.findRequiredView(source, R.id.mTranerServiceRatingBar, "field 'mTranerServiceRatingBar'");
    target.mTranerServiceRatingBar = finder.castView(view, R.id.mTranerServiceRatingBar, "field 'mTranerServiceRatingBar'");
    view = finder.findRequiredView(source, R.id.tranerServiceTotalTxt, "field 'tranerServiceTotalTxt'");
    target.tranerServiceTotalTxt = finder.castView(view, R.id.tranerServiceTotalTxt, "field 'tranerServiceTotalTxt'");
    view = finder.findRequiredView(source, R.id.tranerServiceCountTxt, "field 'tranerServiceCountTxt'");
    target.tranerServiceCountTxt = finder.castView(view, R.id.tranerServiceCountTxt, "field 'tranerServiceCountTxt'");
    view = finder.findRequiredView(source, R.id.tranerServiceOnLineTxt, "field 'tranerServiceOnLineTxt'");
    target.tranerServiceOnLineTxt = finder.castView(view, R.id.tranerServiceOnLineTxt, "field 'tranerServiceOnLineTxt'");
    view = finder.findRequiredView(source, R.id.tranerServiceResponseTxt, "field 'tranerServiceResponseTxt'");
    target.tranerServiceResponseTxt = finder.castView(view, R.id.tranerServiceResponseTxt, "field 'tranerServiceResponseTxt'");
    view = finder.findRequiredView(source, R.id.tranerServiceImage, "field 'tranerServiceImage'");
    target.tranerServiceImage = finder.castView(view, R.id.tranerServiceImage, "field 'tranerServiceImage'");
    view = finder.findRequiredView(source, R.id.tranerServiceLanguageTxt, "field 'tranerServiceLanguageTxt'");
    target.tranerServiceLanguageTxt = finder.castView(view, R.id.tranerServiceLanguageTxt, "field 'tranerServiceLanguageTxt'");
    view = finder.findRequiredView(source, R.id.tranerServiceSkillTxt, "field 'tranerServiceSkillTxt'");
    target.tranerServiceSkillTxt = finder.castView(view, R.id.tranerServiceSkillTxt, "field 'tranerServiceSkillTxt'");
    view = finder.findRequiredView(source, R.id.tranerServicePeriodTxt, "field 'tranerServicePeriodTxt'");
    target.tranerServicePeriodTxt = finder.castView(view, R.id.tranerServicePeriodTxt, "field 'tranerServicePeriodTxt'");
    view = finder.findRequiredView(source, R.id.tranerServiceOnLineIconTxt, "field 'tranerServiceOnLineIconTxt'");
    target.tranerServiceOnLineIconTxt = finder.castView(view, R.id.tranerServiceOnLineIconTxt, "field 'tranerServiceOnLineIconTxt'");
    view = finder.findRequiredView(source, R.id.tranerServiceLv, "field 'tranerServiceLv'");
    target.tranerServiceLv = finder.castView(view, R.id.tranerServiceLv, "field 'tranerServiceLv'");
    view = finder.findRequiredView(source, R.id.tranerServiceOnLinePriceIntro, "field 'tranerServiceOnLinePriceIntro'");
    target.tranerServiceOnLinePriceIntro = finder.castView(view, R.id.tranerServiceOnLinePriceIntro, "field 'tranerServiceOnLinePriceIntro'");
    // The layout id is all lower case while the field is offImageView; the description string
    // follows the field name.
    view = finder.findRequiredView(source, R.id.offimageview, "field 'offImageView'");
    target.offImageView = finder.castView(view, R.id.offimageview, "field 'offImageView'");
    view = finder.findRequiredView(source, R.id.offtextview, "field 'offTextView'");
    target.offTextView = finder.castView(view, R.id.offtextview, "field 'offTextView'");
    // serviceCard3 is filled from the tranerServiceCard3 id, so renaming either side means editing
    // both this pair and the @Bind annotation.
    view = finder.findRequiredView(source, R.id.tranerServiceCard3, "field 'serviceCard3'");
    target.serviceCard3 = finder.castView(view, R.id.tranerServiceCard3, "field 'serviceCard3'");
  }

  /**
   * Clears the same sixteen fields in the same order as bind, so the fragment keeps no views after
   * its view is destroyed.
   */
  @Override public void unbind(T target) {
    target.tranerServiceStarTxt = null;
    target.mTranerServiceRatingBar = null;
    target.tranerServiceTotalTxt = null;
    target.tranerServiceCountTxt = null;
    target.tranerServiceOnLineTxt = null;
    target.tranerServiceResponseTxt = null;
    target.tranerServiceImage = null;
    target.tranerServiceLanguageTxt = null;
    target.tranerServiceSkillTxt = null;
    target.tranerServicePeriodTxt = null;
    target.tranerServiceOnLineIconTxt = null;
    target.tranerServiceLv = null;
    target.tranerServiceOnLinePriceIntro = null;
    target.offImageView = null;
    target.offTextView = null;
    target.serviceCard3 = null;
  }
}
