/*
 * First step of the password reset: the user enters an account, requests an SMS code and enters
 * it. The confirm button passes both values to ModifyPwdChangePwdActivity and closes this screen.
 * Code requests are limited to one per 60 seconds, using a timestamp kept under CODE_TIME in the
 * public data cache. The get-code button shows a per-second countdown, driven by timer1 after a
 * fresh request or by timer2 for the time left from an earlier one. Both timers are cancelled in
 * onPause.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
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
 * 取回密码页面
 */
public class ModifyPwdGetCodeActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	@Bind(R.id.modifypwd_tel)
	EditText modifypwdTel;
	@Bind(R.id.modifypwd_getcode)
	TextView modifypwdGetcode;
	@Bind(R.id.modifypwd_code_ll)
	LinearLayout modifypwdCodeLl;
	@Bind(R.id.modifypwd_sure)
	TextView modifypwdSure;
	@Bind(R.id.modifypwd_inputcode)
	EditText modifypwdInputcode;

	private String accountName;
	private CountDownTimer timer1;
	private CountDownTimer timer2;
	private long codeTime = 0;
	private long oldSysTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwdgetcode);
		ButterKnife.bind(this);
		initActionBar(getString(R.string.title_modifypwd));
		bindUI();
		modifypwdSure.setOnClickListener(this);
		modifypwdGetcode.setOnClickListener(this);
	}

	/**
	 * timer1 is built once with a fixed 60-second span and one-second ticks, so each start runs
	 * the full countdown again.
	 */
	private void bindUI() {
		timer1 = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Example: with 42500 ms left, integer division shows 42s.
				modifypwdGetcode.setText(millisUntilFinished / 1000 + "s后重新获取");
				codeTime = millisUntilFinished / 1000;
			}

			@Override
			public void onFinish() {
				codeTime = 0;
				modifypwdGetcode.setText("获取验证码");
			}
		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modifypwd_sure:
			String account = Tools.getTextValue(modifypwdTel);
			String verifyCode = Tools.getTextValue(modifypwdInputcode);
			// The code is not checked against the server here; it travels with the new password to
			// the reset request.
			if (VerifyValidUtil.isUserName(account,mContext) && VerifyValidUtil.isVerifyCode(verifyCode, mContext)) {
				//跳转到更换密码页面
				Intent intent = new Intent(mContext,
						ModifyPwdChangePwdActivity.class);
				intent.putExtra("accountName", account);
				intent.putExtra("verifyCode", verifyCode);
				startActivity(intent);
				finish();
			} 
			break;
		case R.id.modifypwd_getcode:
			accountName = Tools.getTextValue(modifypwdTel);
			if (VerifyValidUtil.isUserName(accountName, mContext)) {
				getCodeTime();
			} 
			break;
		default:
			break;
		}
	}

	/**
	 * 请求验证码接口
	 */
	private void requestCode() {
		RequestParam params = ParamBuilder.buildParam();
		params.append("accountName", accountName);
		// mContext is cast to BaseFragmentActivity for the request helper.
		RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
				"/rest/user/password.do?method=sendResetPwdSMS", params.toHashMap(),
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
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
					public void onFailure(Exception e) {
						ToastUtil.show(mContext, "验证码发送失败");
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * 60秒内只允许请求一次验证码，否则显示剩余倒计时
	 */
	private void getCodeTime() {
		// The cached value is the millisecond time at which the last code request was sent from
		// this screen.
		if (CacheManager.getPublicDataCache().getCache("CODE_TIME") != null) {
			oldSysTime = (Long) CacheManager.getPublicDataCache().getCache(
					"CODE_TIME");
			if (System.currentTimeMillis() - oldSysTime < 60 * 1000) {
				ToastUtil.show(mContext, "操作频繁，稍后再试");
				// Any earlier remaining-time countdown is cancelled so two of them don't both
				// update the button.
				if (timer2 != null) {
					timer2.cancel();
				}
				// Example: if the last request was 15000 ms ago, timer2 runs for the remaining
				// 45000 ms. The button counts down from about 45s and resets when a new request
				// would be allowed.
				timer2 = new CountDownTimer(60 * 1000
						- (System.currentTimeMillis() - oldSysTime), 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						modifypwdGetcode.setText(millisUntilFinished / 1000
								+ "s后重新获取");
						codeTime = millisUntilFinished / 1000;
					}

					@Override
					public void onFinish() {
						codeTime = 0;
						modifypwdGetcode.setText("获取验证码");
					}
				};
				timer2.start();
			} else {
				// Outside the 60-second window: restart the full countdown, send the request and
				// record the new time.
				timer1.start();
				requestCode();
				// The time is stored when the request is sent, not when it succeeds, so a failed
				// send still blocks another request for 60 seconds.
				CacheManager.getPublicDataCache().putCache("CODE_TIME",
						System.currentTimeMillis());
			}
		} else {
			// With no earlier request recorded, this path behaves the same as an expired window.
			timer1.start();
			requestCode();
			CacheManager.getPublicDataCache().putCache("CODE_TIME",
					System.currentTimeMillis());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timers are stopped when the screen leaves the foreground and are not restarted on
		// resume. The button text stays as last set, while the cached timestamp still enforces the
		// limit on the next tap.
		if (timer1 != null) {
			timer1.cancel();
		}
		if (timer2 != null) {
			timer2.cancel();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.modifypwdTel = null;
		this.modifypwdGetcode = null;
		this.modifypwdCodeLl = null;
		this.modifypwdSure = null;
		this.modifypwdInputcode = null;
		this.accountName = null;
		this.mContext = null;
	}
}
