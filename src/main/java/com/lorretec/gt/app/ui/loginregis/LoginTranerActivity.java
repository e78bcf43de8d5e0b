/*
 * Drives the translator login screen. Tapping either placeholder row enables both input fields,
 * blurs the background and slides the form panel upward. A layout listener on the window slides
 * the panel back and disables the fields once the soft keyboard closes. A location client started
 * in onCreate stores its first successful fix as a "longitude,latitude" string, and loginTraner
 * attaches that string to the login request when one exists. The login button validates both
 * fields and posts them to the login endpoint, while the other buttons open registration, password
 * recovery or user login, or simply close. Every way out passes through the overridden finish.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.KeyboardUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdGetCodeActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * @Filename: 登录译者
 */
public class LoginTranerActivity extends BaseFragmentStatusBarActivity
        implements View.OnClickListener {

    /**
     * Used as the log tag for the keyboard-visibility measurements.
     */
    private static final String TAG = LoginTranerActivity.class.getSimpleName();
    @Bind(R.id.loginImage)
    ImageView loginImage;
    @Bind(R.id.login_rl)
    RelativeLayout loginRl;
    @Bind(R.id.mUserNameCopy)
    RelativeLayout mUserNameCopy;
    @Bind(R.id.mPassWordCopy)
    RelativeLayout mPassWordCopy;
    @Bind(R.id.mUserName)
    EditText mUserName;
    @Bind(R.id.mPassWord)
    EditText mPassWord;
    @Bind(R.id.mLoginAction)
    Button mLoginAction;
    @Bind(R.id.mRegisAccount)
    TextView mRegisAccount;
    @Bind(R.id.mForgetPwd)
    TextView mForgetPwd;
    @Bind(R.id.mChange)
    RelativeLayout mChange;
    @Bind(R.id.mClose)
    ImageView mClose;

    //Intent
    Intent intent;
    /**
     * account and pwd are filled only after both fields pass validation in onClick, and
     * loginTraner reads them from here rather than from the views.
     */
    private String account;
    private String pwd;
    /**
     * isUp becomes true only when the slide-up animation ends and false when the slide-down ends.
     * It stops the tap handlers from sliding an already raised panel, and it stops restoreState
     * from lowering a panel that was never raised.
     */
    private boolean isUp;
    private float mIndicatorHeight;
    /**
     * Keyboard visibility seen on the previous layout pass. Because it starts false, a first pass
     * with the keyboard hidden triggers nothing.
     */
    private boolean sLastVisiable;
    private boolean isLogin;
    /**
     * aMapLocaitonStr stays empty until the first successful fix arrives, and loginTraner checks
     * this to decide whether to send a location.
     */
    private String aMapLocaitonStr = "";
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //定位参数
    private AMapLocationClientOption locationOption = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run before bindUI, because bindUI dereferences the bound views
        // straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_traner);
        ButterKnife.bind(this);
        bindUI();
        initMapLocation();
    }

    private void bindUI() {
        mClose.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mLoginAction.setOnClickListener(this);
        mRegisAccount.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        // The fields start disabled and are enabled only by the two placeholder-row click handlers
        // below. restoreState disables them again.
        mUserName.setEnabled(false);
        mPassWord.setEnabled(false);
        // mIndicatorHeight is negative so the panel moves upward. For example, with a screen
        // height of 1920 and dip2px returning 1200 for 400, the value is -(1920 - 1200) = -720.
        mIndicatorHeight = -(GlobalVars.getScreenHeight() - ScreenUtil.dip2px(mContext, 400));
        mUserNameCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("click", "click");
                mUserName.setEnabled(true);
                mPassWord.setEnabled(true);
                mUserName.requestFocus();
                loginImage.setImageResource(R.mipmap.t_login_tab_background_blur);
                KeyboardUtil.showKeyboard((Activity) mContext, mUserName);
                // The slide runs from 0 to mIndicatorHeight only while the panel is down. isUp
                // flips only in onAnimationEnd, so it stays false while the animation is still
                // running.
                if (!isUp) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(loginRl, View.TRANSLATION_Y, 0f, mIndicatorHeight);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isUp = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        });

        // Does the same as the username row handler, except that focus and the keyboard go to the
        // password field.
        mPassWordCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("click", "click");
                mUserName.setEnabled(true);
                mPassWord.setEnabled(true);
                mPassWord.requestFocus();
                loginImage.setImageResource(R.mipmap.t_login_tab_background_blur);
                KeyboardUtil.showKeyboard((Activity) mContext, mPassWord);
                if (!isUp) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(loginRl, View.TRANSLATION_Y, 0f, mIndicatorHeight);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isUp = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }
        });
        // Registers the listener that lowers the panel again whenever the keyboard is dismissed.
        addOnSoftKeyBoardVisibleListener((Activity) mContext);
    }

    @Override
    public void onClick(View v) {
        //接口回调id
        switch (v.getId()) {
            case R.id.mLoginAction://登录
                // Login proceeds only when the username check passes and then the password check
                // passes. If either check fails, this handler does nothing more.
                if (VerifyValidUtil.isUserName(Tools.getTextValue(mUserName), mContext)) {
                    if (VerifyValidUtil.isPwd(Tools.getTextValue(mPassWord), mContext)) {
                        account = Tools.getTextValue(mUserName);
                        pwd = Tools.getTextValue(mPassWord);
                        KeyboardUtil.hideKeyboard((Activity) mContext);
                        isLogin = true;
                        loginTraner();
                    }
                }
                break;
            case R.id.mRegisAccount://注册
                intent = new Intent(mContext, Regis1Activity.class);
                startActivity(intent);
                break;
            case R.id.mForgetPwd://忘记密码
                // finish is called before the next activity starts. finish only ends this screen
                // once the handler returns, so the new activity still launches, and the overridden
                // finish hides the keyboard and sets the exit transition.
                finish();
                intent = new Intent(mContext, ModifyPwdGetCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.mChange://用户登录
                finish();
                intent = new Intent(mContext, LoginUserActivity.class);
                startActivity(intent);
                break;
            case R.id.mClose://关闭
                finish();
                break;
        }
    }

    /**
     * 登录
     */
    private void loginTraner() {
        mLoadingDialog.showDialog();
        RequestParam params = ParamBuilder.buildParam();
        // Only the output of MD5.encrypt is sent to the server. The typed password is kept only in
        // pwd and in the field.
        String encryptPwd = MD5.encrypt(pwd);
        params.append("account", account)
                .append("password", encryptPwd)
                .append("identity", "translator");
        // The location is appended only when a fix arrived before the login tap. Otherwise the
        // request goes out without a location parameter.
        if (!StrUtil.isEmpty(aMapLocaitonStr)) {
            params.append("location", aMapLocaitonStr);
        }
        RequestHelper.sendAsyncRequest(this,  "/rest/user/login.do", params.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                isLogin = false;
                if (response != null) {
                    LogUtil.error("response", response.isSuccess() + "");
                    if (response.isSuccess()) {
                        //登录成功
                        LoginUtil.getInstance().onTranslatorLogined(mContext,response);
                        mLoadingDialog.dismiss();
                        finish();
                        // TranerMainActivity is opened only when the global cache holds an
                        // IS_TRANER entry that is false. When the entry is absent or true, the
                        // screen just closes.
                        if (CacheManager.getGlobalCache().getCache("IS_TRANER") != null
                                && !(boolean) CacheManager.getGlobalCache().getCache("IS_TRANER")) {
                            intent = new Intent(mContext, TranerMainActivity.class);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    } else {
                        //登录失败
                        mLoadingDialog.dismiss();
                        String errorMessage = response.getErrorMessage();
                        // Shows the server's error message, or the generic login-failure text when
                        // that message is empty.
                        ToastUtil.show(mContext, StringUtils.isEmpty(errorMessage) ? "登录失败" : errorMessage);
                    }
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, "登录失败");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                // A transport failure clears the loading dialog and shows the same generic failure
                // text as a null response.
                mLoadingDialog.dismiss();
                isLogin = false;
                ToastUtil.show(mContext, "登录失败");
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Reverses the tap handlers: it disables both fields, restores the unblurred background and
     * slides the panel from mIndicatorHeight back to 0.
     */
    private void restoreState() {
        mUserName.setEnabled(false);
        mPassWord.setEnabled(false);
        loginImage.setImageResource(R.mipmap.t_login_tab_background);
        if (isUp) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(loginRl, View.TRANSLATION_Y, mIndicatorHeight, 0f);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isUp = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 判断软键盘是否可见方法
     *
     * @param activity       Activity
     */
    private void addOnSoftKeyBoardVisibleListener(final Activity activity) {
        // Visibility is measured on the decor view, so the check works for the whole window
        // instead of for one child layout.
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // The keyboard counts as visible when less than 80% of the decor height is still
                // visible. For example, 1000 / 1920 ≈ 0.52 means visible, while 1840 / 1920 ≈ 0.96
                // means hidden.
                final int displayHight = rect.bottom - rect.top;
                final int hight = decorView.getHeight();
                boolean visible = ((double) displayHight / hight) < 0.8;
                LogUtil.d(TAG, "DecorView display hight = " + displayHight);
                LogUtil.d(TAG, "DecorView hight = " + hight);
                LogUtil.d(TAG, "softkeyboard visible = " + visible);
                // restoreState runs only on the change from visible to hidden, not on every layout
                // pass while the keyboard stays closed.
                if (visible != sLastVisiable && !visible) {
                    restoreState();
                }
                sLastVisiable = visible;
            }
        });

    }

    /**
     * Starts periodic high-accuracy location updates that use address lookup and Wi-Fi scanning
     * and reject mock locations. The listener keeps only the first usable result.
     */
    private void initMapLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Only a fix with error code 0 is stored. Failed attempts are ignored, and
                    // updates keep arriving every 2000 ms.
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        aMapLocaitonStr = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
                        // Stopping after the first fix keeps later updates from overwriting the
                        // string and releases the client.
                        stopLocate();
                    }
                }
            }
        });
        //初始化AMapLocationClientOption对象
        locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取地址
        locationOption.setNeedAddress(true);
        locationOption.setWifiActiveScan(true);
        //不允许模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also releases the client when no fix ever arrived, because the listener only stops it
        // after a success.
        stopLocate();
        loginImage = null;
        loginRl = null;
        mUserNameCopy = null;
        mPassWordCopy = null;
        mUserName = null;
        mPassWord = null;
        mLoginAction = null;
        mRegisAccount = null;
        mForgetPwd = null;
        mChange = null;
        mClose = null;
        intent = null;
        account = null;
        pwd = null;
        isUp = false;
        mIndicatorHeight = 0;
        sLastVisiable = false;
        isLogin = false;
        aMapLocaitonStr = null;
        mContext = null;
    }

    /**
     * 停止地图相关定位
     */
    private void stopLocate() {
        // The null check lets stopLocate be called both from the location listener and from
        // onDestroy; the second call does nothing.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Every exit goes through here, including the navigation cases in onClick. It hides the
     * keyboard and plays the in_from_left / out_from_right transition.
     */
    @Override
    public void finish() {
        super.finish();
        KeyboardUtil.hideKeyboard((Activity) mContext);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
