/*
 * Base for the app's activities. onCreate records the activity in the ActivityManager stack, marks
 * it ALIVE, builds the loading dialog and applies light status-bar mode, and from KitKat on it
 * also makes the status and navigation bars translucent. onResume and onPause report to the Umeng
 * analytics agent, and onDestroy undoes onCreate's registration and drops the dialog. It also
 * supplies a back-button action bar helper and login prompts that open the customer or translator
 * login screen.
 */
package com.lorretec.gt.app.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.ui.common.ActivityManager;
import com.lorretec.gt.app.ui.common.dialog.LoadingDialog;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.loginregis.LoginTranerActivity;
import com.lorretec.gt.app.ui.loginregis.LoginUserActivity;
import com.lorretec.gt.app.ui.util.L;
import com.lorretec.gt.app.ui.util.StatusBarUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;
import com.lorretec.gt.app.user.UserModel;
import com.umeng.analytics.MobclickAgent;

/**
 * FragmentActivity基类
 *
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {


    /**
     * 加载进度条
     */
    protected LoadingDialog mLoadingDialog;

    protected final String PAGE_PER = "10";

    protected LoginDialog mLoginDialog;

    /**
     * Set to this activity in onCreate; the login dialog buttons use it to start the login screen.
     */
    protected Context mContext;
    //the activity is alive
    public boolean ALIVE;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ALIVE = true;
        LogUtil.e("onCreate","onCreate"+this.getLocalClassName());
        // Pushed here and popped in onDestroy, so each subclass instance stays in the manager from
        // creation until destruction.
        ActivityManager.getInstance().pushActivity(this);
        // Runs after mContext is assigned above, because initLoadingDialog builds the dialog from
        // mContext, not from its argument.
        initLoadingDialog(mContext);
        int type = StatusBarUtil.StatusBarLightMode(this);
        L.i("type",type+"");
      LogUtil.e("onCreate","onCreate"+this.getLocalClassName());
        // The translucent flags need API 19 (KitKat); older devices keep opaque bars.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("ondestroy","ondestroy"+this.getLocalClassName());
        setContentView(R.layout.empty_view);
        // Pairs with pushActivity in onCreate.
        ActivityManager.getInstance().popActivity(this);
        mLoadingDialog = null;
        ALIVE = false;

    }



    protected UserModel getCurrentUser(){
        return CurrentUserManager.getCurrentUser();
    }

    /**
     * Looks up actionbar_title and actionbar_back in the current layout, so the subclass must call
     * setContentView with a layout holding both views before calling this.
     */
    protected void initActionBar(String title) {
        TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        ImageView actionbar_back = (ImageView) findViewById(R.id.actionbar_back);
        actionbar_title.setText(title);
        actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }





        @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng can track time spent on each activity
        // that calls super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void finish() {
        super.finish();

    }

    public void judgeUserShowLoginDialog() {
        // A null user shows the prompt; a logged-in user must be a CustomerModel for the cast to
        // succeed.
        CustomerModel currentActiveUser = (CustomerModel) CurrentUserManager.getCurrentUser();
        if (currentActiveUser == null) {
           mLoginDialog = new LoginDialog(this, "提示", "您还未登陆，是否现在登陆？", new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialogInterface, int i) {
                   startActivity(new Intent(mContext, LoginUserActivity.class));
                   mLoginDialog.cancel();
               }
           });
            mLoginDialog.show();
        }
    }

    protected void judgeTranerShowLoginDialog() {
        // The translator version: it expects a TranerModel and opens the translator login screen.
        TranerModel currentActiveUser = (TranerModel) CurrentUserManager.getCurrentUser();
        if (currentActiveUser == null) {
            mLoginDialog = new LoginDialog(this, "提示", "您还未登陆，是否现在登陆？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    startActivity(new Intent(mContext, LoginTranerActivity.class));
                    mLoginDialog.cancel();
                }
            });
            mLoginDialog.show();
        }
    }

    /**
     * 初始化加载进度对话框
     * @param context
     */
    protected void initLoadingDialog(Context context) {
        // Uses mContext, which onCreate sets before calling this.
        mLoadingDialog = new LoadingDialog(mContext);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        LogUtil.e("onSaveInstanceState", "app is recover");
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
