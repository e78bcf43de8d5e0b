/*
 * Runs the user login screen. The name and password boxes start disabled. Tapping either overlay
 * row enables both boxes, focuses the tapped one, swaps in a blurred background and slides the
 * form container upward. A layout listener on the window's decor view notices when the soft
 * keyboard closes and calls restoreState, which reverses that. The isUp flag is shared between the
 * two overlay listeners and restoreState. The login button validates the input, saves it into
 * account and pwd, and calls loginUser. loginUser posts the data asynchronously and, on success,
 * either opens MainActivity or closes, depending on a cached IS_TRANER flag.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdGetCodeActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 类功能：用户登陆页
 */
public class LoginUserActivity extends BaseFragmentStatusBarActivity implements View.OnClickListener {

    /**
     * Tag for the keyboard-detection debug logs written in onGlobalLayout.
     */
    private static final String TAG = LoginUserActivity.class.getSimpleName();

    @Bind(R.id.loginImage)
    ImageView loginImage;
    @Bind(R.id.login_rl)
    RelativeLayout loginRl;
    /**
     * The two overlay rows are what the user taps to start editing. Their listeners are the only
     * shown code that enables the edit boxes.
     */
    @Bind(R.id.mUserNameCopy)
    RelativeLayout mUserNameCopy;
    @Bind(R.id.mPassWordCopy)
    RelativeLayout mPassWordCopy;
    @Bind(R.id.mUserName)
    EditText mUserName;
    @Bind(R.id.mPassWord)
    EditText mPassWord;
    @Bind(R.id.mLoginAction)
    TextView mLoginAction;
    @Bind(R.id.mRegisAccount)
    TextView mRegisAccount;
    @Bind(R.id.mForgetPwd)
    TextView mForgetPwd;
    @Bind(R.id.mChange)
    RelativeLayout mChange;
    @Bind(R.id.mClose)
    ImageView mClose;
    /**
     * One Intent field is reused for every navigation target. Each branch overwrites it before
     * startActivity.
     */
    Intent intent;

    /**
     * account and pwd are filled only after both validations pass in onClick. loginUser reads
     * them, and they must be set before it runs.
     */
    private String account;
    private String pwd;
    /**
     * isUp becomes true only when the slide-up animation ends, and false only when the slide-down
     * ends. A tap during a running slide-up therefore starts another slide-up from 0.
     */
    private boolean isUp;
    /**
     * This is a negative vertical translation. For example, a 1920 px screen at density 3 gives
     * 400 dp = 1200 px. The result is -(1920 - 1200) = -720, which moves the container up 720 px.
     */
    private float mIndicatorHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_user);
        // The bind must come after setContentView so the views exist. It must also come before
        // listenerUI, which dereferences every bound field.
        ButterKnife.bind(this);
        listenerUI();
    }

    private void listenerUI() {
        mClose.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mLoginAction.setOnClickListener(this);
        mRegisAccount.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        // Both boxes start disabled. They become enabled only through the overlay listeners, and
        // restoreState disables them again.
        mUserName.setEnabled(false);
        mPassWord.setEnabled(false);
        // This is computed once from the screen height. Both slide directions reuse it, so the up
        // and down moves cover the same distance.
        mIndicatorHeight = -(GlobalVars.getScreenHeight() - ScreenUtil.dip2px(mContext, 400));
        // Enables both boxes, focuses the name box, shows the blurred background and opens the
        // keyboard on that box. The slide-up starts only when the container is not already up.
        this.mUserNameCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("click", "click");
                mUserName.setEnabled(true);
                mPassWord.setEnabled(true);
                mUserName.requestFocus();
                loginImage.setImageResource(R.mipmap.u_login_tab_background_blur);
                KeyboardUtil.showKeyboard((Activity) mContext, mUserName);
                if (!isUp) {
                    // The slide runs from translation 0 to mIndicatorHeight. The listener flips
                    // isUp only at the end.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(loginRl, View.TRANSLATION_Y, 0, mIndicatorHeight);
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
        // Behaves the same as the name overlay, except that focus and the keyboard go to the
        // password box.
        this.mPassWordCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.e("click", "click");
                mUserName.setEnabled(true);
                mPassWord.setEnabled(true);
                mPassWord.requestFocus();
                loginImage.setImageResource(R.mipmap.u_login_tab_background_blur);
                KeyboardUtil.showKeyboard((Activity) mContext, mPassWord);
                if (!isUp) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(loginRl, View.TRANSLATION_Y, 0, mIndicatorHeight);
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
        // Installs the keyboard watcher that drives restoreState. It is added after the listeners
        // so the bound views are ready.
        addOnSoftKeyBoardVisibleListener((Activity) mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLoginAction:
                // The && stops at the first failed check, so isPwd runs only when the name passes.
                // If either check fails, nothing is stored and no request is sent.
                if (VerifyValidUtil.isUserName(Tools.getTextValue(mUserName), mContext) &&
                        VerifyValidUtil.isPwd(Tools.getTextValue(mPassWord), mContext)) {
                    account = Tools.getTextValue(mUserName);
                    pwd = Tools.getTextValue(mPassWord);
                    KeyboardUtil.hideKeyboard((Activity) mContext);
                    // isLogin is true from this click until one of the request callbacks clears
                    // it.
                    isLogin = true;
                    loginUser();
                }
                break;

            case R.id.mRegisAccount:
                intent = new Intent(mContext, Regis1Activity.class);
                startActivity(intent);
                break;
            case R.id.mForgetPwd:
                // finish is called before startActivity, so the overridden finish hides the
                // keyboard and applies its slide transition. The registration branch above does
                // not finish, so going back from it returns here.
                finish();
                intent = new Intent(mContext, ModifyPwdGetCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.mChange:
                finish();
                intent = new Intent(mContext, LoginTranerActivity.class);
                startActivity(intent);
                break;
            case R.id.mClose:
                finish();
                break;
        }
    }

    /**
     * 功能描述:网络请求-用户-登录
     */
    private void loginUser() {
        // The loading dialog opened here is dismissed on every callback path. onComplete also
        // dismisses it again.
        mLoadingDialog.showDialog();
        RequestParam params = ParamBuilder.buildParam();
        // Only the output of MD5.encrypt(pwd) is put in the request. The raw text stays in the pwd
        // field.
        String encryptPwd = MD5.encrypt(pwd);
        params.append("account", account)
                .append("password", encryptPwd)
                .append("identity", "user");
        RequestHelper.sendAsyncRequest(this, "/rest/user/login.do", params.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                isLogin = false;
                if (response != null) {
                    LogUtil.error("response", "" + response.isSuccess());
                    if (response.isSuccess()) {
                        LoginUtil.getInstance().onUserLogined(mContext, response);
                        mLoadingDialog.dismiss();
                        // The null check comes before the cast because unboxing a missing entry
                        // would throw. If the flag is present and true, MainActivity opens without
                        // this screen finishing. If it is absent or false, the screen finishes.
                        if (CacheManager.getGlobalCache().getCache("IS_TRANER") != null && (boolean) CacheManager.getGlobalCache().getCache("IS_TRANER")) {
                            intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                        } else {
                            finish();
                        }
                    } else {
                        mLoadingDialog.dismiss();
                        // StringUtils.isEmpty is true for both null and "". Either case falls back
                        // to the generic failure text.
                        ToastUtil.show(mContext, StringUtils.isEmpty(response.getErrorMessage()) ? "登录失败" : response.getErrorMessage());
                    }
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, "登录失败");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                isLogin = false;
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, "登录失败");
            }

            // onComplete dismisses the dialog regardless of outcome, so the dismiss calls in the
            // branches above are repeated here.
            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }


    /**
     * Undoes what the overlay taps did: both boxes are disabled and the plain background returns.
     * The container slides back only if isUp says it finished going up.
     */
    private void restoreState() {
        mUserName.setEnabled(false);
        mPassWord.setEnabled(false);
        loginImage.setImageResource(R.mipmap.u_login_tab_background);
        if (isUp) {
            // The slide runs from mIndicatorHeight back to 0, the reverse of the overlay
            // animation. isUp is cleared only at the end.
            ObjectAnimator animator = ObjectAnimator.ofFloat(loginRl, View.TRANSLATION_Y, mIndicatorHeight, 0);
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
     * Holds the keyboard visibility seen on the previous layout pass, starting false. It lets the
     * listener react to changes rather than states.
     */
    private boolean sLastVisiable;

    /**
     * Watches every global layout of the decor view. The keyboard is judged visible when the
     * visible window frame is under 80% of the decor height.
     */
    private void addOnSoftKeyBoardVisibleListener(final Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int displayHight = r.bottom - r.top;
                int hight = decorView.getHeight();
                boolean visible = false;

                // For example, a visible frame of 1100 px on a 1920 px decor gives 0.57, which
                // counts as visible. 1800 / 1920 = 0.94 counts as hidden. A decor height of 0
                // gives an infinite or NaN ratio, and the comparison is then false.
                if (((double) displayHight / hight) < 0.8) {
                    visible = true;
                }

                LogUtil.d(TAG, "DecorView display hight = " + displayHight);
                LogUtil.d(TAG, "DecorView hight = " + hight);
                LogUtil.d(TAG, "softkeyboard visible = " + visible);

                // Only the change from visible to hidden triggers a restore. A hidden-to-hidden
                // pass does nothing.
                if (visible != sLastVisiable && !visible) {
                    //软键盘由显示变为隐藏时，恢复初始状态
                    restoreState();
                }
                sLastVisiable = visible;

            }
        });

    }

    @Override
    public void finish() {
        super.finish();
        KeyboardUtil.hideKeyboard((Activity) mContext);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        // After super.onDestroy, every view reference, the saved credentials and the flags are
        // dropped or reset. mContext is also nulled, so later calls that use it would fail.
        super.onDestroy();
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
        mContext = null;
    }

    /**
     * Set on the login click and cleared in onSuccess and onFailure.
     */
    private boolean isLogin;
}
