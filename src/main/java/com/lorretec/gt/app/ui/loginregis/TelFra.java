/*
 * First registration step: collects a phone number, an SMS verification code and an optional
 * invite code, then hands them to Regis2Activity. Tapping the code button checks the number and
 * goes through getCodeTime. getCodeTime throttles SMS requests to one per 60 seconds using a
 * timestamp kept in the public data cache under CODE_TIME, and starts a countdown label either
 * way. Two CountDownTimers share the button label: timer1 runs a full minute after a fresh
 * request, and timer2 shows the remainder of a still-open window. Both are cancelled in onPause.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragment;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;

/**
 * @ Describe:手机号登录注册
 *
 */
public class TelFra extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.mUserName_tel)
    EditText mUserNameTel;

    @Bind(R.id.mCode_tel)
    EditText mCodeTel;

    @Bind(R.id.invite_et)
    EditText invite_et;
    @Bind(R.id.mGetCode_tel)
    TextView mGetCodeTel;//获取验证码

    @Bind(R.id.mNext_tel)
    TextView mNextTel;


    private TextView text;
    /**
     * timer1 is built once in bindUI and reused; timer2 is rebuilt with the remaining time on each
     * throttled tap.
     */
    private CountDownTimer timer1;
    private CountDownTimer timer2;
    /**
     * Seconds left on the countdown, written by both timers and reset to 0 when one finishes.
     */
    private long codeTime = 0L;
    /**
     * Time in milliseconds of the last code request, read back from the cache in getCodeTime.
     */
    private long oldSysTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_tel, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is set here, after the host activity exists; bindUI and listenerUI rely on the
        // views bound in onCreateView.
        mContext = getActivity();
        bindUI();
        listenerUI();
    }

    private void bindUI() {
        // 60-second countdown ticking every second, so the label counts down in whole seconds
        // until onFinish restores the request text.
        timer1 = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeTel.setText((millisUntilFinished / 1000) + "s后重新获取");
                codeTime = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                codeTime = 0L;
                mGetCodeTel.setText("获取验证码");
            }
        };
    }

    private void listenerUI() {
        mNextTel.setOnClickListener(this);
        mGetCodeTel.setOnClickListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mGetCode_tel:
                if (VerifyValidUtil.isTel(Tools.getTextValue(mUserNameTel), mContext)) {
                    getCodeTime();
                }

                break;
            case R.id.mNext_tel:
                final String account = Tools.getTextValue(mUserNameTel);
                final String verifyCode = Tools.getTextValue(mCodeTel);
                // The invite code is passed on without validation and may be empty.
                final String inviteCode = Tools.getTextValue(invite_et);
                if (VerifyValidUtil.isTel(account, mContext) && VerifyValidUtil.isVerifyCode(verifyCode, mContext)) {
                    Intent intent = new Intent(mContext, Regis2Activity.class);
                    intent.putExtra("account", account);
                    intent.putExtra("verifyCode", verifyCode);
                    intent.putExtra("inviteCode", inviteCode);
                    startActivity(intent);
                    // Finishes the host activity so back from the password step does not return
                    // here.
                    mContext.finish();
                }

                break;
        }
    }


    /**
     * 获取验证码中
     */
    private void requestCode() {
        RequestParam params = ParamBuilder.buildParam();
        params.append("account", Tools.getTextValue(mUserNameTel));
        // The cast requires the host activity to be a BaseFragmentActivity.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/user/register.do?method=sendLoginSMS", params.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                // Only a toast reports the outcome; the countdown and the stored request time stay
                // as getCodeTime set them even when sending fails.
                if (response != null) {

                    if (response.isSuccess()) {
                        ToastUtil.show(mContext, "验证码发送成功");
                    } else {
                        ToastUtil.show(mContext, "验证码发送失败");
                    }
                } else {
                    ToastUtil.show(mContext, "验证码发送失败");
                }

            }

            @Override
            public void onFailure(Exception ex) {
                ToastUtil.show(mContext, "验证码发送失败");
            }

            @Override
            public void onComplete() {
            }
        });


    }

    //60秒之内只能请求一次验证码
    private void getCodeTime() {
        if (CacheManager.getPublicDataCache().getCache("CODE_TIME") != null) {
            oldSysTime = (Long) CacheManager.getPublicDataCache().getCache("CODE_TIME");
            // Example: last request at 100000 ms, now 125000 ms: 25000 < 60000, so the tap is
            // refused and timer2 counts down the remaining 35000 ms, about 35 seconds.
            if ((System.currentTimeMillis() - oldSysTime) < (60 * 1000)) {
                ToastUtil.show(mContext, "操作频繁，稍后再试");
                // Cancel any earlier timer2 so two countdowns do not write the label at once.
                if (timer2 != null) {
                    timer2.cancel();
                }
                timer2 = new CountDownTimer((60 * 1000 - (System.currentTimeMillis() - oldSysTime)), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mGetCodeTel.setText((millisUntilFinished / 1000) + "s后重新获取");
                        codeTime = millisUntilFinished / 1000;
                    }

                    @Override
                    public void onFinish() {
                        codeTime = 0L;
                        mGetCodeTel.setText("获取验证码");
                    }
                };
                timer2.start();
            } else {
                // The window has passed: start the full countdown, send the request and record the
                // new time. The time is stored when the request is sent, not when it succeeds.
                timer1.start();
                requestCode();
                CacheManager.getPublicDataCache().putCache("CODE_TIME", System.currentTimeMillis());
            }
        } else {
            timer1.start();
            requestCode();
            CacheManager.getPublicDataCache().putCache("CODE_TIME", System.currentTimeMillis());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null checks cover timer2, which exists only after a throttled tap.
        if (timer1 != null) {
            timer1.cancel();
        }
        if (timer2 != null) {
            timer2.cancel();
        }
    }
}
