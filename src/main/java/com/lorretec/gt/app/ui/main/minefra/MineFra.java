/*
 * Shows the profile tab: a header for a signed-in customer, or login and register prompts
 * otherwise, plus rows that open other screens. Views are bound in onCreateView, and click
 * listeners and a broadcast receiver are attached in onActivityCreated. On each resume the
 * fragment reads the user from CurrentUserManager to fill the header and choose which rows are
 * shown. Most row taps, pull-to-refresh and the role switch act only when the cached mUserModel is
 * set and the current user is a CustomerModel; otherwise they open the login screen or just end
 * the refresh. The role switch sends the last location from onLocationChange, logs out of chat,
 * stores the translator login and replaces the host activity with the translator main screen.
 */
package com.lorretec.gt.app.ui.main.minefra;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.chat.RonglianAPI;
import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshScrollFragment;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.loginregis.LoginUserActivity;
import com.lorretec.gt.app.ui.loginregis.Regis1Activity;
import com.lorretec.gt.app.ui.main.ILocationChange;
import com.lorretec.gt.app.ui.mine.MyInfoActivity;
import com.lorretec.gt.app.ui.mine.account.MyAccountAvtivity;
import com.lorretec.gt.app.ui.mine.collect.MyCollectActivity;
import com.lorretec.gt.app.ui.mine.myactivity.MyActActivity;
import com.lorretec.gt.app.ui.mine.set.SetActivity;
import com.lorretec.gt.app.ui.mine.set.SysMsgActivity;
import com.lorretec.gt.app.ui.pay.BuyPackageActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.tranerapply.TranerApplyActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;
import com.lorretec.gt.app.ui.widget.CircleLayout;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.yuntongxun.ecsdk.ECDevice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MineFra extends BaseRefreshScrollFragment implements View.OnClickListener, ILocationChange {

    @Bind(R.id.mine_ll_top_unlogin)
    LinearLayout mineLlTopUnlogin;
    @Bind(R.id.mine_ll_top_login)
    RelativeLayout mineLlTopLogin;
    @Bind(R.id.mine_rl_phone)
    RelativeLayout mineRlPhone;
    @Bind(R.id.mine_rl_account)
    RelativeLayout mineRlAccount;
    @Bind(R.id.mine_rl_package)
    RelativeLayout mineRlPackage;
    @Bind(R.id.my_activity_rel)
    RelativeLayout myActivityRel;
    @Bind(R.id.mine_rl_collect)
    RelativeLayout mineRlCollect;
    @Bind(R.id.mine_rl_sysMsg)//系统消息
    RelativeLayout mineRlSysMsg;
    @Bind(R.id.mine_rl_join)//加入译家
            RelativeLayout mineRlJoin;
    @Bind(R.id.mine_rl_set)
    RelativeLayout mineRlSet;
    @Bind(R.id.mine_ll_bottom)
    LinearLayout mineLlBottom;
    @Bind(R.id.mine_logined_circleimg)
    CircleImageView mineLoginedCircleimg;//头像
    @Bind(R.id.mine_vip_img)
    ImageView mine_vip_img;//vip图标
    @Bind(R.id.mine_vip_cl)//，圆角框
            CircleLayout mine_vip_cl;

    @Bind(R.id.mine_logined_nickname)
    TextView mineLoginedNickname;
    @Bind(R.id.mine_logined_sex)
    ImageView mineLoginedSex;
    @Bind(R.id.mine_changeRole)
    RelativeLayout mineChangeRole;//切换译家
    @Bind(R.id.mine_logined_username)
    TextView mineLoginedUsername;
    @Bind(R.id.mine_login)
    TextView mineLogin;
    @Bind(R.id.mine_regis)
    TextView mineRegis;
    @Bind(R.id.mine_set_img)
    ImageView mineSetImg;
    @Bind(R.id.mine_join_img)
    ImageView mineJoinImg;
    /**
     * A single Intent field is shared by every click case and by the role-switch callback. Each
     * use assigns a fresh Intent before starting it, so nothing carries over from one tap to the
     * next.
     */
    Intent intent;

    /**
     * Kept in a field so the dialog's own confirm listener can cancel it after starting the call.
     */
    private LoginDialog callDialog;//拨打电话dialog

    /**
     * Assigned only in onResume, when the current user is a CustomerModel. The logged-out branch
     * does not reset it, so every guard pairs it with a type test on getCurrentUser().
     */
    private CustomerModel mUserModel;//用户信息modle

    /**
     * Holds the last value from onLocationChange and is null until the first update. While it is
     * null or empty, changeRoleToTraner sends no location parameter.
     */
    private String aMapLocaitonStr;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // With a null parent the view is not attached and no container layout params are applied;
        // the fragment manager attaches the returned view.
        final View view = inflater.inflate(R.layout.fra_mine, null);
        // Binding must follow inflation, because every @Bind field stays null until this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Click handlers, request callbacks and the receiver registration all use mContext as the
        // host activity, so it has to be assigned before the steps below run.
        mContext = getActivity();
        initRefreshList();
        ListenerUI();
        // The receiver is registered on the activity context, and onDestroy unregisters it from
        // that same context.
        registerBroadcastReceiver();
    }

    /**
     * The login and register buttons are not wired here; onResume attaches their listeners only in
     * the logged-out branch. The logged-in header is wired every time but is visible only for a
     * signed-in customer.
     */
    private void ListenerUI() {
        mineRlPackage.setOnClickListener(this);
        mineRlAccount.setOnClickListener(this);
        mineRlSet.setOnClickListener(this);
        mineRlSysMsg.setOnClickListener(this);
        mineRlCollect.setOnClickListener(this);
        mineRlPhone.setOnClickListener(this);
        mineRlJoin.setOnClickListener(this);
        mineLlTopLogin.setOnClickListener(this);
        mineChangeRole.setOnClickListener(this);
        myActivityRel.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.mine_changeRole:
                // Switching role needs a cached user, a current user of type CustomerModel and the
                // translator flag set. Any other state only shows a toast asking the user to apply
                // first.
                if (mUserModel != null && getCurrentUser() instanceof CustomerModel
                        && mUserModel.isTranslator()) {
                    changeRoleToTraner();
                } else {
                    ToastUtil.show(mContext, "请先申请译客");
                }
                break;
            case R.id.mine_login://登录
                intent = new Intent(mContext, LoginUserActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_regis://注册
                intent = new Intent(mContext, Regis1Activity.class);
                startActivity(intent);
                break;
            case R.id.mine_ll_top_login://登录以后-个人信息
                intent = new Intent(mContext, MyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_rl_account://我的账户
                // Account, collections, system messages, activities and join all use this gate: a
                // signed-in customer opens the target screen, and anyone else is sent to
                // LoginUserActivity.
                if (mUserModel != null && getCurrentUser() instanceof CustomerModel) {
                    intent = new Intent(mContext, MyAccountAvtivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginUserActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_rl_package://购买套餐
                intent = new Intent(mContext, BuyPackageActivity.class);
                startActivity(intent);
                break;
            case R.id.mine_rl_collect://我的收藏
                if (mUserModel != null && getCurrentUser() instanceof CustomerModel) {
                    intent = new Intent(mContext, MyCollectActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginUserActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_rl_sysMsg:  //系统消息
                if (mUserModel != null && getCurrentUser() instanceof CustomerModel) {
                    intent = new Intent(mContext, SysMsgActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginUserActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_activity_rel:
                if (mUserModel != null && getCurrentUser() instanceof CustomerModel) {
                    intent = new Intent(mContext, MyActActivity.class);
                    // userType is passed as the String "0", not an int, so the receiving activity
                    // has to read it as a string extra.
                    intent.putExtra("userType", "0");
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginUserActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.mine_rl_phone://拨打电话
                // CALL_PHONE is requested at runtime before anything else. The confirm dialog is
                // built only in onGranted, and a denial shows the denied permission list, for
                // example "[android.permission.CALL_PHONE]".
                Acp.getInstance(mContext).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        callDialog = new LoginDialog(mContext, "提示", "确定拨打电话吗？", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialogInterface, final int which) {
                                // ACTION_CALL places the call directly without opening the dialer,
                                // so this dialog is the only confirmation step, and the call needs
                                // the CALL_PHONE permission granted above.
                                final Intent intent = new Intent(
                                        Intent.ACTION_CALL,
                                        Uri.parse("tel:" + "4000000000"));
                                startActivity(intent);
                                callDialog.cancel();

                            }
                        });
                        callDialog.show();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                    }

                });
                break;
            case R.id.mine_rl_join://加入译家
                if (mUserModel != null && getCurrentUser() instanceof CustomerModel) {
                    intent = new Intent(mContext, TranerApplyActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(mContext, LoginUserActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.mine_rl_set://设置
                intent = new Intent(mContext, SetActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs each time the tab becomes visible again, so the header picks up user
        // changes made on other screens. The instanceof test is false for null too, so a missing
        // user and a non-customer user both get the logged-out layout.
        if (CurrentUserManager.getCurrentUser() != null && CurrentUserManager.getCurrentUser() instanceof CustomerModel) {
            LogUtil.e("", "");
            mUserModel = getCurrentUser();
            mineLoginedNickname.setText(mUserModel.getPerson_name());
            // An empty avatar id passes an empty string to the loader instead of building a
            // thumbnail URL from it.
            ImageLoadUtil.displayImage(StrUtil.isEmpty(mUserModel.getAvatar_id())?"":
                            UrlConstants.getImageThumbUrl(mUserModel.getAvatar_id()),
                    mineLoginedCircleimg);
            // The VIP frame is hidden first and shown again only when the user has a VIP icon, so
            // an icon from an earlier resume does not stay visible.
            mine_vip_cl.setVisibility(View.GONE);
            if(!StrUtil.isEmpty(mUserModel.getVipIcon())){
                mine_vip_cl.setVisibility(View.VISIBLE);
                ImageLoadUtil.displayNoImage(mUserModel.getVipIcon(),mine_vip_img);
            }
            mineLoginedUsername.setText(mUserModel.getLoginName());
            mineLoginedSex.setImageResource(VerifyValidUtil.getSex(mUserModel));
            // A translator sees the role-switch row and not the join row; other customers see the
            // reverse. INVISIBLE keeps the role row's space in the layout, while GONE removes the
            // join row entirely.
            if (mUserModel.isTranslator()) {
                mineChangeRole.setVisibility(View.VISIBLE);
            } else {
                mineChangeRole.setVisibility(View.INVISIBLE);
            }
            mineLlTopUnlogin.setVisibility(View.GONE);
            mineLlTopLogin.setVisibility(View.VISIBLE);
            if (mUserModel.isTranslator()) {
                mineRlJoin.setVisibility(View.GONE);
            } else {
                mineRlJoin.setVisibility(View.VISIBLE);
            }
        } else {
            // Hides the role switch and shows the login prompt header instead of the profile
            // header. Only in this state do the login and register buttons get their click
            // listener.
            mineChangeRole.setVisibility(View.INVISIBLE);
            mineLlTopUnlogin.setVisibility(View.VISIBLE);
            mineLlTopLogin.setVisibility(View.GONE);
            mineRegis.setOnClickListener(this);
            mineLogin.setOnClickListener(this);
        }
    }


    /**
     * Shows the loading dialog and posts switchIdentity, with the location if one is known. Only a
     * successful response leads to logout and the change of screen; failures dismiss the dialog
     * and show the server's message or a default text.
     */
    private void changeRoleToTraner() {
        mLoadingDialog.showDialog();
        RequestParam params = ParamBuilder.buildParam();
        if (!StrUtil.isEmpty(aMapLocaitonStr)) {
            params.append("location", aMapLocaitonStr);
        }
        // The host activity must be a BaseFragmentActivity, otherwise this cast throws before any
        // request is sent.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/user/switchIdentity.do",
                params.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(final ResponseEntity response) {

                        if (response != null) {
                            LogUtil.error("response", response.isSuccess() + "");

                            if (response.isSuccess()) {
                                // The translator login is stored and the screen changes only
                                // inside the logout callback, so the customer chat session ends
                                // before the translator session is set up.
                                RonglianAPI.ecLogout(new ECDevice.OnLogoutListener() {
                                    @Override
                                    public void onLogout() {
                                        // 清空消息通知栏
                                        MessageNotificationManager.clearAllNotification();
                                        LoginUtil.getInstance().onTranslatorLogined(mContext,
                                                response);


                                        mLoadingDialog.dismiss();

                                        //切换到译家的maintra
                                        intent = new Intent(mContext, TranerMainActivity.class);
                                        startActivity(intent);
                                        // Finishing the customer host activity keeps Back from
                                        // returning to it. overridePendingTransition is called
                                        // right after startActivity and finish, so it replaces the
                                        // default transition with the flip animation.
                                        mContext.finish();
                                        mContext.overridePendingTransition(R.anim.flip_grow_from_middle, R.anim.flip_shrink_to_middle);
                                    }
                                });
                            } else {
                                mLoadingDialog.dismiss();
                                final String errorMsg = response.getErrorMessage();
                                ToastUtil.show(mContext, StringUtils.isEmpty(errorMsg) ? "译客信息获取失败" : errorMsg);
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "译客信息获取失败");
                        }

                    }

                    @Override
                    public void onFailure(final Exception ex) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "译客信息获取失败");

                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected int getRefreshListRes() {
        // Gives the base class the id of the pull-to-refresh scroll view inside fra_mine.
        return R.id.pulltorefreshscroll_mine;
    }

    @Override
    protected void mRefresh() {
        // Without a signed-in customer there is nothing to reload, so the pull is ended at once
        // and the spinner does not stay on screen.
        if (mUserModel != null && getCurrentUser() instanceof CustomerModel) {
            getUserProfile();
        } else {
            mPullRefreshView.onRefreshComplete();
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserProfile() {
        // The request sends no parameter map; the action is chosen by the method in the query
        // string.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/user/profile.do?method=getProfile", null, new RequestCallback() {
            @Override
            public void onSuccess(final ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", response.isSuccess() + "");

                    if (response.isSuccess()) {
                        // On success the new user replaces the stored one and is saved through
                        // GlobalVars. Neither mUserModel nor the header changes here; the new
                        // values show on the next onResume.
                        CustomerModel user = JSONUtil.fromJSON(response.getDataObject(), CustomerModel.class);
                        CurrentUserManager.setCurrentUser(user);
                        GlobalVars.saveLoginedUserInfo(user);//保存在Global
                    } else {
                        mLoadingDialog.dismiss();
                        final String errorMsg = response.getErrorMessage();
                        ToastUtil.show(mContext, StringUtils.isEmpty(errorMsg) ? "用户信息获取失败" : errorMsg);
                    }
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, "用户信息获取失败");
                }
                // Every onSuccess path reaches this line and onFailure makes the same call, so the
                // pull gesture always ends.
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(final Exception ex) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, "用户信息获取失败");
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * A null stored user comes back as null; a stored user of another type makes this cast throw.
     */
    private CustomerModel getCurrentUser() {
        return (CustomerModel) CurrentUserManager.getCurrentUser();
    }

    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorretec.gt.chat.verify");
        // The overload that takes flags exists from API 33 (TIRAMISU). RECEIVER_NOT_EXPORTED
        // limits the receiver to broadcasts sent from within the app, and older versions use the
        // plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(myReceiver, filter);
        }
    }

    /**
     * On "com.lorretec.gt.chat.verify" it shows the role-switch entry and marks the stored user as a
     * translator. It expects a CustomerModel as the current user.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("com.lorretec.gt.chat.verify")) {
                // registerReceiver without a Handler delivers onReceive on the main thread, so
                // this Handler uses the main looper and the update runs there after onReceive
                // returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The receiver stays registered until onDestroy, which comes after
                        // onDestroyView has nulled the bound views, so the row may already be
                        // gone.
                        if (mineChangeRole != null) {
                            mineChangeRole.setVisibility(View.VISIBLE);
                        }
                        CustomerModel customerModel = (CustomerModel) CurrentUserManager.getCurrentUser();
                        // Sets the flag on the stored user and stores it back, so the next
                        // onResume copies it into mUserModel and the role-switch gate accepts it.
                        customerModel.setTranslator(true);
                        CurrentUserManager.setCurrentUser(customerModel);
                    }
                });
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity context used at registration; the field is then
        // cleared.
        if (myReceiver != null && mContext != null) {
            mContext.unregisterReceiver(myReceiver);
        }
        myReceiver = null;
    }


    @Override
    public void onLocationChange(String location) {
        // The location is only stored here; it is read on the next role switch.
        aMapLocaitonStr = location;
    }
}
