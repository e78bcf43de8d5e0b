/*
 * Connects MyInfoActivity's annotated view fields to the inflated layout and later clears them
 * again. bind runs through fourteen id and field pairs, each in the same two steps: it finds the
 * view by id in the source, then casts it into the field's type. unbind sets those same fourteen
 * fields back to null. Nothing else is kept between the two calls.
 */
package com.lorretec.gt.app.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.CircleLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The type parameter lets one binder serve MyInfoActivity or any subclass of it, because every
 * assignment goes through target.
 */
public class MyInfoActivity$$ViewBinder<T extends MyInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Butter Knife's findRequiredView throws if an id is absent from the source, and uses the quoted
   * field description in the error. So a layout missing any one of these fourteen views fails at
   * bind time, not on first use. castView then converts the found View to the declared field type,
   * such as EditText for the nickname or CircleImageView for the avatar.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.myinfo_headimg, "field 'myinfoHeadimg'");
    target.myinfoHeadimg = finder.castView(view, R.id.myinfo_headimg, "field 'myinfoHeadimg'");
    view = finder.findRequiredView(source, R.id.myinfo_vip_lay, "field 'myinfo_vip_lay'");
    target.myinfo_vip_lay = finder.castView(view, R.id.myinfo_vip_lay, "field 'myinfo_vip_lay'");
    view = finder.findRequiredView(source, R.id.myinfo_nickname_text, "field 'myinfoNicknameText'");
    target.myinfoNicknameText = finder.castView(view, R.id.myinfo_nickname_text, "field 'myinfoNicknameText'");
    view = finder.findRequiredView(source, R.id.myinfo_sex_text, "field 'myinfoSexText'");
    target.myinfoSexText = finder.castView(view, R.id.myinfo_sex_text, "field 'myinfoSexText'");
    view = finder.findRequiredView(source, R.id.sex_rl, "field 'sexRl'");
    target.sexRl = finder.castView(view, R.id.sex_rl, "field 'sexRl'");
    view = finder.findRequiredView(source, R.id.myinfo_birthday_text, "field 'myinfoBirthdayText'");
    target.myinfoBirthdayText = finder.castView(view, R.id.myinfo_birthday_text, "field 'myinfoBirthdayText'");
    view = finder.findRequiredView(source, R.id.birthday_rl, "field 'birthdayRl'");
    target.birthdayRl = finder.castView(view, R.id.birthday_rl, "field 'birthdayRl'");
    view = finder.findRequiredView(source, R.id.myinfo_country_text, "field 'myinfoCountryText'");
    target.myinfoCountryText = finder.castView(view, R.id.myinfo_country_text, "field 'myinfoCountryText'");
    view = finder.findRequiredView(source, R.id.nationality_rl, "field 'nationalityRl'");
    target.nationalityRl = finder.castView(view, R.id.nationality_rl, "field 'nationalityRl'");
    view = finder.findRequiredView(source, R.id.myinfo_job_text, "field 'myinfoJobText'");
    target.myinfoJobText = finder.castView(view, R.id.myinfo_job_text, "field 'myinfoJobText'");
    view = finder.findRequiredView(source, R.id.myinfo_maininfo_ll, "field 'myinfoMaininfoLl'");
    target.myinfoMaininfoLl = finder.castView(view, R.id.myinfo_maininfo_ll, "field 'myinfoMaininfoLl'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.job_rl, "field 'jobRl'");
    target.jobRl = finder.castView(view, R.id.job_rl, "field 'jobRl'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order, so the target keeps no
   * reference to the old view hierarchy.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.myinfoHeadimg = null;
    target.myinfo_vip_lay = null;
    target.myinfoNicknameText = null;
    target.myinfoSexText = null;
    target.sexRl = null;
    target.myinfoBirthdayText = null;
    target.birthdayRl = null;
    target.myinfoCountryText = null;
    target.nationalityRl = null;
    target.myinfoJobText = null;
    target.myinfoMaininfoLl = null;
    target.save = null;
    target.jobRl = null;
  }
}
