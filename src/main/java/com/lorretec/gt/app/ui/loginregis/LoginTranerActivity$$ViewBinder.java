/*
 * Binds the views of the translator login screen to the matching fields of a LoginTranerActivity
 * and clears them again. bind looks up each view by its resource id in the given source and casts
 * it to the field's declared type, and unbind sets the same eleven fields back to null. The
 * descriptive strings passed with each lookup are only used to name the field in the error raised
 * when a view is missing or has the wrong type.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

/**
 * The type parameter allows the binder to work with LoginTranerActivity or any subclass of it,
 * because it writes only to the fields the subclass inherits.
 */
public class LoginTranerActivity$$ViewBinder<T extends LoginTranerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup: findRequiredView fails instead of returning null
    // when the id is absent, and castView then checks that the view can be stored in the field's
    // type.
    View view;
    view = (View) finder.findRequiredView(source, R.id.loginImage, "field 'loginImage'");
    target.loginImage = (ImageView) finder.castView(view, R.id.loginImage, "field 'loginImage'");
    view = (View) finder.findRequiredView(source, R.id.login_rl, "field 'loginRl'");
    target.loginRl = (RelativeLayout) finder.castView(view, R.id.login_rl, "field 'loginRl'");
    view = (View) finder.findRequiredView(source, R.id.mUserNameCopy, "field 'mUserNameCopy'");
    target.mUserNameCopy = (RelativeLayout) finder.castView(view, R.id.mUserNameCopy, "field 'mUserNameCopy'");
    view = (View) finder.findRequiredView(source, R.id.mPassWordCopy, "field 'mPassWordCopy'");
    target.mPassWordCopy = (RelativeLayout) finder.castView(view, R.id.mPassWordCopy, "field 'mPassWordCopy'");
    view = (View) finder.findRequiredView(source, R.id.mUserName, "field 'mUserName'");
    target.mUserName = (EditText) finder.castView(view, R.id.mUserName, "field 'mUserName'");
    view = (View) finder.findRequiredView(source, R.id.mPassWord, "field 'mPassWord'");
    target.mPassWord = (EditText) finder.castView(view, R.id.mPassWord, "field 'mPassWord'");
    view = (View) finder.findRequiredView(source, R.id.mLoginAction, "field 'mLoginAction'");
    target.mLoginAction = (Button) finder.castView(view, R.id.mLoginAction, "field 'mLoginAction'");
    view = (View) finder.findRequiredView(source, R.id.mRegisAccount, "field 'mRegisAccount'");
    target.mRegisAccount = (TextView) finder.castView(view, R.id.mRegisAccount, "field 'mRegisAccount'");
    view = (View) finder.findRequiredView(source, R.id.mForgetPwd, "field 'mForgetPwd'");
    target.mForgetPwd = (TextView) finder.castView(view, R.id.mForgetPwd, "field 'mForgetPwd'");
    view = (View) finder.findRequiredView(source, R.id.mChange, "field 'mChange'");
    target.mChange = (RelativeLayout) finder.castView(view, R.id.mChange, "field 'mChange'");
    view = (View) finder.findRequiredView(source, R.id.mClose, "field 'mClose'");
    target.mClose = (ImageView) finder.castView(view, R.id.mClose, "field 'mClose'");
  }

  @Override
  public void unbind(T target) {
    target.loginImage = null;
    target.loginRl = null;
    target.mUserNameCopy = null;
    target.mPassWordCopy = null;
    target.mUserName = null;
    target.mPassWord = null;
    target.mLoginAction = null;
    target.mRegisAccount = null;
    target.mForgetPwd = null;
    target.mChange = null;
    target.mClose = null;
  }
}
