/*
 * Binds the login screen's eleven views from a layout source into the matching fields of a
 * LoginUserActivity, and later clears them. bind looks up each id through the finder and then
 * casts the view to the field's declared type. unbind nulls the same eleven fields so the activity
 * no longer holds the views.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class LoginUserActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.loginregis.LoginUserActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each of the eleven views is fetched with findRequiredView, so a missing id fails the whole
     * bind instead of leaving a null field. The quoted text names the target field, so the failure
     * message points at the broken binding. castView then checks the view against the field's
     * type. If the layout gives the id to a different widget class, that check fails here rather
     * than at first use.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local view is reused for every lookup. Each value is only needed between the
        // find and the cast that follows it.
        view = finder.findRequiredView(source, R.id.loginImage, "field 'loginImage'");
        target.loginImage = finder.castView(view, R.id.loginImage, "field 'loginImage'");
        view = finder.findRequiredView(source, R.id.login_rl, "field 'loginRl'");
        target.loginRl = finder.castView(view, R.id.login_rl, "field 'loginRl'");
        view = finder.findRequiredView(source, R.id.mUserNameCopy, "field 'mUserNameCopy'");
        target.mUserNameCopy = finder.castView(view, R.id.mUserNameCopy, "field 'mUserNameCopy'");
        view = finder.findRequiredView(source, R.id.mPassWordCopy, "field 'mPassWordCopy'");
        target.mPassWordCopy = finder.castView(view, R.id.mPassWordCopy, "field 'mPassWordCopy'");
        view = finder.findRequiredView(source, R.id.mUserName, "field 'mUserName'");
        target.mUserName = finder.castView(view, R.id.mUserName, "field 'mUserName'");
        view = finder.findRequiredView(source, R.id.mPassWord, "field 'mPassWord'");
        target.mPassWord = finder.castView(view, R.id.mPassWord, "field 'mPassWord'");
        view = finder.findRequiredView(source, R.id.mLoginAction, "field 'mLoginAction'");
        target.mLoginAction = finder.castView(view, R.id.mLoginAction, "field 'mLoginAction'");
        view = finder.findRequiredView(source, R.id.mRegisAccount, "field 'mRegisAccount'");
        target.mRegisAccount = finder.castView(view, R.id.mRegisAccount, "field 'mRegisAccount'");
        view = finder.findRequiredView(source, R.id.mForgetPwd, "field 'mForgetPwd'");
        target.mForgetPwd = finder.castView(view, R.id.mForgetPwd, "field 'mForgetPwd'");
        view = finder.findRequiredView(source, R.id.mChange, "field 'mChange'");
        target.mChange = finder.castView(view, R.id.mChange, "field 'mChange'");
        view = finder.findRequiredView(source, R.id.mClose, "field 'mClose'");
        target.mClose = finder.castView(view, R.id.mClose, "field 'mClose'");
    }

    /**
     * This clears exactly the fields that bind set, in the same order. Any field added to bind
     * needs a matching line here, or the activity keeps holding that view.
     */
    @Override public void unbind(T target) {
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
