/*
 * Connects the activity's annotated view fields to the views in its layout, and later releases
 * them. bind runs a find-then-cast pair for each of the nineteen fields and writes the result
 * straight into the target. unbind sets the same nineteen fields back to null. The target's fields
 * must therefore not be private, and every field name and id here must match the activity's @Bind
 * declarations.
 */
package com.lorretec.gt.app.ui.tranerapply;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

/**
 * Generic over the activity type, so a subclass of TranerApplyActivity can also be bound.
 * ButterKnife finds this class by its name, which is the target class name plus the $$ViewBinder
 * suffix.
 */
public class TranerApplyActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.tranerapply.TranerApplyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder hides what kind of object the source is. For an activity, it searches that
   * activity's content view. The quoted description is used only in the error message when a
   * lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and castView throws
    // if the view is not the field's declared type. Either failure stops binding at that field, so
    // a layout change that drops or retypes one of these views fails fast in onCreate.
    view = finder.findRequiredView(source, R.id.trannerapply_name, "field 'trannerapplyName'");
    target.trannerapplyName = finder.castView(view, R.id.trannerapply_name, "field 'trannerapplyName'");
    view = finder.findRequiredView(source, R.id.trannerapply_phone, "field 'trannerapplyPhone'");
    target.trannerapplyPhone = finder.castView(view, R.id.trannerapply_phone, "field 'trannerapplyPhone'");
    view = finder.findRequiredView(source, R.id.trannerapply_sex, "field 'trannerapplySex'");
    target.trannerapplySex = finder.castView(view, R.id.trannerapply_sex, "field 'trannerapplySex'");
    view = finder.findRequiredView(source, R.id.trannerapply_sex_arrow, "field 'trannerapplySexArrow'");
    target.trannerapplySexArrow = finder.castView(view, R.id.trannerapply_sex_arrow, "field 'trannerapplySexArrow'");
    view = finder.findRequiredView(source, R.id.trannerapply_birthday, "field 'trannerapplyBirthday'");
    target.trannerapplyBirthday = finder.castView(view, R.id.trannerapply_birthday, "field 'trannerapplyBirthday'");
    view = finder.findRequiredView(source, R.id.trannerapply_birthday_arrow, "field 'trannerapplyBirthdayArrow'");
    target.trannerapplyBirthdayArrow = finder.castView(view, R.id.trannerapply_birthday_arrow, "field 'trannerapplyBirthdayArrow'");
    view = finder.findRequiredView(source, R.id.trannerapply_nationality, "field 'trannerapplyNationality'");
    target.trannerapplyNationality = finder.castView(view, R.id.trannerapply_nationality, "field 'trannerapplyNationality'");
    view = finder.findRequiredView(source, R.id.trannerapply_nationality_arrow, "field 'trannerapplyNationalityArrow'");
    target.trannerapplyNationalityArrow = finder.castView(view, R.id.trannerapply_nationality_arrow, "field 'trannerapplyNationalityArrow'");
    view = finder.findRequiredView(source, R.id.trannerapply_country, "field 'trannerapplyCountry'");
    target.trannerapplyCountry = finder.castView(view, R.id.trannerapply_country, "field 'trannerapplyCountry'");
    view = finder.findRequiredView(source, R.id.trannerapply_country_arrow, "field 'trannerapplyCountryArrow'");
    target.trannerapplyCountryArrow = finder.castView(view, R.id.trannerapply_country_arrow, "field 'trannerapplyCountryArrow'");
    view = finder.findRequiredView(source, R.id.trannerapply_livecity, "field 'trannerapplyLivecity'");
    target.trannerapplyLivecity = finder.castView(view, R.id.trannerapply_livecity, "field 'trannerapplyLivecity'");
    view = finder.findRequiredView(source, R.id.trannerapply_language, "field 'trannerapplyLanguage'");
    target.trannerapplyLanguage = finder.castView(view, R.id.trannerapply_language, "field 'trannerapplyLanguage'");
    view = finder.findRequiredView(source, R.id.trannerapply_language_arrow, "field 'trannerapplyLanguageArrow'");
    target.trannerapplyLanguageArrow = finder.castView(view, R.id.trannerapply_language_arrow, "field 'trannerapplyLanguageArrow'");
    view = finder.findRequiredView(source, R.id.trannerapply_skill, "field 'trannerapplySkill'");
    target.trannerapplySkill = finder.castView(view, R.id.trannerapply_skill, "field 'trannerapplySkill'");
    view = finder.findRequiredView(source, R.id.trannerapply_job, "field 'trannerapplyJob'");
    target.trannerapplyJob = finder.castView(view, R.id.trannerapply_job, "field 'trannerapplyJob'");
    view = finder.findRequiredView(source, R.id.trannerapply_job_arrow, "field 'trannerapplyJobArrow'");
    target.trannerapplyJobArrow = finder.castView(view, R.id.trannerapply_job_arrow, "field 'trannerapplyJobArrow'");
    view = finder.findRequiredView(source, R.id.trannerapply_workPeriod, "field 'trannerapplyWorkPeriod'");
    target.trannerapplyWorkPeriod = finder.castView(view, R.id.trannerapply_workPeriod, "field 'trannerapplyWorkPeriod'");
    view = finder.findRequiredView(source, R.id.trannerapply_apply, "field 'trannerapplyApply'");
    target.trannerapplyApply = finder.castView(view, R.id.trannerapply_apply, "field 'trannerapplyApply'");
    // This field is named in snake case, unlike the others, and the description string repeats
    // that name exactly.
    view = finder.findRequiredView(source, R.id.tranerapply_container, "field 'tranerapply_container'");
    target.tranerapply_container = finder.castView(view, R.id.tranerapply_container, "field 'tranerapply_container'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the target no longer holds references to the
   * views. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.trannerapplyName = null;
    target.trannerapplyPhone = null;
    target.trannerapplySex = null;
    target.trannerapplySexArrow = null;
    target.trannerapplyBirthday = null;
    target.trannerapplyBirthdayArrow = null;
    target.trannerapplyNationality = null;
    target.trannerapplyNationalityArrow = null;
    target.trannerapplyCountry = null;
    target.trannerapplyCountryArrow = null;
    target.trannerapplyLivecity = null;
    target.trannerapplyLanguage = null;
    target.trannerapplyLanguageArrow = null;
    target.trannerapplySkill = null;
    target.trannerapplyJob = null;
    target.trannerapplyJobArrow = null;
    target.trannerapplyWorkPeriod = null;
    target.trannerapplyApply = null;
    target.tranerapply_container = null;
  }
}
