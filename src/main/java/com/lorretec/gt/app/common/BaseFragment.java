/*
 * Base for the app's fragments. On creation it keeps the hosting activity as mContext and builds a
 * LoadingDialog for subclasses to show. Two checks show a dialog when nobody is logged in, and its
 * confirm button opens the customer or the translator login screen. mContext is null until
 * onCreate runs, so subclasses need super.onCreate before using it or the dialogs.
 */
package com.lorretec.gt.app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorretec.gt.app.ui.common.dialog.LoadingDialog;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.loginregis.LoginTranerActivity;
import com.lorretec.gt.app.ui.loginregis.LoginUserActivity;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;

/**
 * fragment基类
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity mContext;

    /**
     * 加载进度条
     */
    protected LoadingDialog mLoadingDialog;
    protected LoginDialog mLoginDialog;
    protected final String PAGE_PER = "10";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        initLoadingDialog(mContext);
    }



    /**
     * 初始化加载进度对话框
     * @param context
     */
    protected void initLoadingDialog(Context context) {
        // Builds the dialog from mContext rather than the passed context, so it must run after
        // onCreate sets mContext.
        mLoadingDialog = new LoadingDialog(mContext);
    }



    protected void judgeUserShowLoginDialog() {
        // A logged-out user gives null, which passes the cast and shows the dialog; a non-null
        // current user must be a CustomerModel for the cast to succeed.
        CustomerModel currentActiveUser = (CustomerModel) CurrentUserManager.getCurrentUser();
        if (currentActiveUser == null) {
            mLoginDialog = new LoginDialog(mContext, "提示", "您还未登录，是否现在登录？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Opens login, then closes the dialog, which is kept in mLoginDialog so this
                    // listener can reach it.
                    startActivity(new Intent(mContext, LoginUserActivity.class));
                    mLoginDialog.cancel();
                }
            });
            mLoginDialog.show();
        }
    }
    protected void judgeTranerShowLoginDialog() {
        // Same flow as judgeUserShowLoginDialog, but it expects a TranerModel and opens the
        // translator login screen.
        TranerModel currentActiveUser = (TranerModel) CurrentUserManager.getCurrentUser();
        if (currentActiveUser == null) {
            mLoginDialog = new LoginDialog(mContext, "提示", "您还未登陆，是否现在登陆？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivity(new Intent(mContext, LoginTranerActivity.class));
                    mLoginDialog.cancel();

                }
            });
            mLoginDialog.show();
        }
    }

}
