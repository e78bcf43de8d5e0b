/*
 * Second registration step: the user enters a password twice, and the screen registers the account
 * using the phone number, SMS code and invite code passed in by the previous step, then logs
 * straight in. A click on either register button validates the two password fields and calls
 * regisUser with role 0 for an ordinary user or 1 for a trainer. A successful registration chains
 * into login, which routes to the profile screen or the trainer application screen. One loading
 * dialog spans both requests, and the loggingIn flag decides which callback dismisses it.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.mine.MyInfoActivity;
import com.lorretec.gt.app.ui.mine.set.HtmlNormalActivity;
import com.lorretec.gt.app.ui.tranerapply.TranerApplyActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * @ Describe:注册设置密码
 */
public class Regis2Activity extends BaseFragmentStatusBarActivity implements View.OnClickListener {

    @Bind(R.id.mInputPwd)
    EditText mInputPwd;

    @Bind(R.id.mSurePwd)
    EditText mSurePwd;

    @Bind(R.id.mRegisAction)
    TextView mRegisAction;

    @Bind(R.id.mRegisTranerAction)
    TextView mRegisTranerAction;

    @Bind(R.id.mTranerInfo)
    TextView mTranerInfo;

    /**
     * Reused for each screen launched from here; onDestroy clears it.
     */
    Intent intent;

    /**
     * account, verifyCode and inviteCode are read from the launching intent's extras in bindUI and
     * are null if an extra is absent.
     */
    private String account;

    private String verifyCode;

    private String inviteCode;

    /**
     * Plain-text password, set only after both fields pass validation and match; it is hashed with
     * MD5 separately for the register and login requests.
     */
    private String pwd;

    /**
     * True once registration has succeeded and login is under way, telling the register callback's
     * onComplete to leave the loading dialog open for the login request.
     */
    private boolean loggingIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regis2);
        ButterKnife.bind(this);
        initActionBar(getString(R.string.mine_regis));
        bindUI();
        listenerUI();
    }

    private void bindUI() {
        account = getIntent().getStringExtra("account");
        verifyCode = getIntent().getStringExtra("verifyCode");
        inviteCode = getIntent().getStringExtra("inviteCode");
        // The protocol line is one string coloured in two parts: the first styledText1.length()
        // characters in dark grey, the rest light-coloured and underlined. For example, a
        // 20-character line with an 8-character copy gets grey 0-8 and underlined 8-20; this
        // assumes account_regisProtocolCopy is no longer than account_regisProtocol, or setSpan
        // throws.
        SpannableString styledText = new SpannableString(getString(R.string.account_regisProtocol));
        SpannableString styledText1 = new SpannableString(getString(R.string.account_regisProtocolCopy));
        // 15dp converted to pixels for this screen's density, applied to the whole line as an
        // absolute pixel size.
        int devicePix = (int) ScreenUtil.dip2px(mContext, 15);
        styledText.setSpan(new AbsoluteSizeSpan(devicePix), 0, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_black_6c)), 0, styledText1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorlight)), styledText1.length(), styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText.setSpan(new UnderlineSpan(), styledText1.length(), styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTranerInfo.setText(styledText);
    }

    private void listenerUI() {
        mRegisAction.setOnClickListener(this);
        mRegisTranerAction.setOnClickListener(this);
        mTranerInfo.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mRegisAction:
                // Both fields must pass the password rule and be equal; any failure shows the same
                // mismatch toast and sends nothing.
                if (VerifyValidUtil.isPwd(Tools.getTextValue(mInputPwd), mContext) && VerifyValidUtil.isPwd(Tools.getTextValue(mSurePwd), mContext) && Tools.getTextValue(mInputPwd).equals(Tools.getTextValue(mSurePwd))) {
                    pwd = Tools.getTextValue(mInputPwd);
                    regisUser(0);//我是用户 注册
                } else {
                    ToastUtil.show(mContext, "请检查密码是否一致");
                }

                break;
            case R.id.mRegisTranerAction:
                if (VerifyValidUtil.isPwd(Tools.getTextValue(mInputPwd), mContext) && VerifyValidUtil.isPwd(Tools.getTextValue(mSurePwd), mContext) && Tools.getTextValue(mInputPwd).equals(Tools.getTextValue(mSurePwd))) {
                    pwd = Tools.getTextValue(mInputPwd);
                    regisUser(1);//我是健身教练 注册
                } else {
                    ToastUtil.show(mContext, "请检查密码是否一致");
                }

                break;
            case R.id.mTranerInfo:
                // The whole protocol line is the click target, not only its underlined part.
                intent = new Intent(mContext, HtmlNormalActivity.class);
                intent.putExtra("type", "service_agreement");
                startActivity(intent);
                break;

        }
    }


    /**
     * @param role 0 用户注册 1 教练注册
     */
    private void regisUser(final int role) {
        // Reset first so a retry after an earlier failed login does not carry the flag over from
        // the previous attempt.
        loggingIn = false;
        mLoadingDialog.showDialog();
        // getDeviceId needs the phone-state permission; when it returns null or empty, the imei
        // parameter is left out rather than sent blank.
        String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        RequestParam param = ParamBuilder.buildParam();
        param.append("account", account);
        param.append("verifyCode", verifyCode);
        param.append("invite", inviteCode);
        param.append("system", "android");
        if (!TextUtils.isEmpty(imei)) {
            param.append("imei", imei);
        }
        // The server receives the MD5.encrypt result, the same value login sends, so the two
        // requests agree.
        param.append("password", MD5.encrypt(pwd));
        RequestHelper.sendAsyncRequest(Regis2Activity.this, "/rest/user/register.do?method=doRegister", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {

                    // On success the dialog stays up and login runs with the same role. On a
                    // server error or a null response, the dialog is dismissed here and the error
                    // message or the generic failure text is shown.
                    if (response.isSuccess()) {
                        ToastUtil.show(mContext, "注册成功");
                        loggingIn = true;
                        login(role);//登陆
                    } else {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, response.getErrorMessage());
                    }
                } else {
                    LogUtil.error("isfail", "isfail");
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, Regis2Activity.this.getString(R.string.fail_register));
                }

            }

            @Override
            public void onFailure(Exception ex) {
                LogUtil.error("onfail", "onfail");
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, Regis2Activity.this.getString(R.string.fail_register));
            }

            @Override
            public void onComplete() {
                if (!loggingIn) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Logs in with the just-registered account and the same MD5 password, always as identity user
     * whatever the role; role only decides where to go afterwards.
     */
    private void login(final int role) {
        RequestParam params = ParamBuilder.buildParam();
        String pwdMD5 = MD5.encrypt(pwd);
        params.append("account", account).append("password", pwdMD5).append("identity", "user");
        RequestHelper.sendAsyncRequest(this, "/rest/user/login.do", params.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", response.isSuccess() + "");
                    if (response.isSuccess()) {

                        // Called before the next screen starts, so that screen runs after
                        // LoginUtil has processed the login response.
                        LoginUtil.getInstance().onUserLogined(mContext, response);

                        // Role 0 goes to MyInfoActivity flagged with type regis; role 1 toasts
                        // again and goes to TranerApplyActivity. Both finish this screen so back
                        // does not return to the password step.
                        if (role==0){
                            mLoadingDialog.dismiss();
                            intent = new Intent(mContext, MyInfoActivity.class);
                            intent.putExtra("type","regis");
                            startActivity(intent);
                            finish();
                        }else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "注册成功");
                            intent = new Intent(mContext, TranerApplyActivity.class);
                            startActivity(intent);
                            finish();
                        }


                    } else {
                        mLoadingDialog.dismiss();
                        String message = response.getErrorMessage();
                        // Falls back to a generic login-failed text when the server gives no
                        // message.
                        ToastUtil.show(mContext, StringUtils.isEmpty(message) ? "登录失败" : message);
                    }
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, "登录失败");

                }
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, "登录失败");
            }

            @Override
            public void onComplete() {
                // Dismisses in every case, ending the dialog that regisUser opened.
                mLoadingDialog.dismiss();
            }


        });

    }


    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so every exit from this screen, including those after login,
        // uses the left-to-right slide.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }


    @Override
    protected void onDestroy() {
        // Drops references to views, the intent, the registration data and the plain-text
        // password, and nulls the inherited mContext.
        super.onDestroy();
        mInputPwd = null;
        mSurePwd = null;
        mRegisAction = null;
        mRegisTranerAction = null;
        mTranerInfo = null;
        intent = null;
        account = null;
        verifyCode = null;
        inviteCode = null;
        pwd=null;
        mContext = null;
    }
}
