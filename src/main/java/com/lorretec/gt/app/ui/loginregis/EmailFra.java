/*
 * Email registration step. The user enters an email address and a verification code. Tapping
 * get-code validates the address, then starts a 60-second countdown and sends the code request,
 * unless a shared cache timestamp shows a request was made less than a minute ago. Tapping next
 * validates both fields, passes them to Regis2Activity and finishes the host activity. Views are
 * bound in onCreateView, timers and listeners are set up in onActivityCreated, and both timers are
 * cancelled in onPause.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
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
 * Email registration step: account and verification code
 */
public class EmailFra extends BaseFragment implements View.OnClickListener {
	@Bind(R.id.mUserName_email)
	EditText mUserNameEmail;
	@Bind(R.id.mCode_email)
	EditText mCodeEmail;
	@Bind(R.id.mUserName_email_input)
	TextInputLayout mUserName_email_input;
	@Bind(R.id.mCode_email_input)
	TextInputLayout mCode_email_input;
	@Bind(R.id.mGetCode_email)
	TextView mGetCodeEmail;
	@Bind(R.id.mNext_email)
	TextView mNextEmail;

	private TextView text;

	/**
	 * Seconds left on the running countdown; set back to 0 when a countdown ends.
	 */
	private long codeTime = 0;
	/**
	 * Time of the last code request, read from the cache when throttling.
	 */
	private long oldSysTime = 0;
	/**
	 * timer1 runs the full 60 s countdown after each request that is actually sent; timer2 counts
	 * down only what remains of the throttle window.
	 */
	private CountDownTimer timer1;
	private CountDownTimer timer2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fra_email, null);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext is assigned here, once the activity exists, because onClick, the timers'
		// callers and the request callbacks all use it.
		mContext = getActivity();
		bindUI();
		listenerUI();
	}

	private void bindUI() {
		// 60000 ms in total, ticking every 1000 ms; the label shows whole seconds, so 59999 ms
		// left shows 59.
		timer1 = new CountDownTimer(60000, 1000) {

			public void onTick(long millisUntilFinished) {
				mGetCodeEmail.setText(millisUntilFinished / 1000
						+ "s后重新获取");
				codeTime = millisUntilFinished / 1000;

			}

			public void onFinish() {
				codeTime = 0;
				mGetCodeEmail.setText("获取验证码");
			}
		};
	}

	private void listenerUI() {
		mUserName_email_input.setHint(getResources().getString(
				R.string.account_userName));
		mCode_email_input.setHint(getResources().getString(
				R.string.account_validateCode));
		mNextEmail.setOnClickListener(this);
		mGetCodeEmail.setOnClickListener(this);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only a valid address reaches the throttle check and the request; an invalid one stops
		// here.
		case R.id.mGetCode_email:
			if (VerifyValidUtil.isEmail(Tools.getTextValue(mUserNameEmail), mContext)) {
				getCodeTime();
			}
			break;
		case R.id.mNext_email:
			String account = Tools.getTextValue(mUserNameEmail);
			String verifyCode = Tools.getTextValue(mCodeEmail);
			// Each failed check breaks out before the intent is built, so nothing is passed on.
			if (!VerifyValidUtil.isEmail(account, mContext))
				break;
			if (!VerifyValidUtil.isVerifyCode(verifyCode, mContext))
				break;
			Intent intent = new Intent(mContext, Regis2Activity.class);
			intent.putExtra("account", account);
			intent.putExtra("verifyCode", verifyCode);
			startActivity(intent);
			// Finishing the host activity takes this step off the back stack, so going back from
			// Regis2Activity does not return here.
			mContext.finish();
			break;
		default:
			break;
		}

	}

	private void requestCode() {
		RequestParam params = ParamBuilder.buildParam();
		// The address is read again at request time; it is the value validated in onClick just
		// before.
		params.append("account", Tools.getTextValue(mUserNameEmail));
		RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
				"/rest/user/register.do?method=sendLoginSMS", params.toHashMap(), new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity resp) {
						// A null response and an unsuccessful one both show the failure toast.
						if (resp != null) {
							if (resp.isSuccess()) {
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

	private void getCodeTime() {
		// No stored timestamp means no earlier request is cached, so the code is sent at once.
		if (CacheManager.getPublicDataCache().getCache("CODE_TIME") == null) {
			timer1.start();
			requestCode();
			// The timestamp is stored right after sending, so a tap within the next 60 s is
			// throttled.
			CacheManager.getPublicDataCache().putCache("CODE_TIME",
					System.currentTimeMillis());
		}else{
			oldSysTime = (Long) CacheManager.getPublicDataCache().getCache(
					"CODE_TIME");
			// If the last request was 20000 ms ago, 20000 < 60000, so nothing is sent and timer2
			// counts down the remaining 40000 ms.
			if(System.currentTimeMillis() - oldSysTime < 60000){
				ToastUtil.show(mContext, "操作频繁，稍后再试");
				// Cancelling the previous timer2 keeps repeated taps from running two countdowns
				// on the same label.
				if (timer2 != null) {
					timer2.cancel();
				}
				timer2 = new CountDownTimer(60000 - (System.currentTimeMillis() - oldSysTime), 1000) {

					public void onTick(long millisUntilFinished) {
						mGetCodeEmail.setText(millisUntilFinished / 1000
								+ "s后重新获取");
						codeTime = millisUntilFinished / 1000;

					}

					public void onFinish() {
						codeTime = 0;
						mGetCodeEmail.setText("获取验证码");
					}
				};
				timer2.start();
			}else{
				timer1.start();
				requestCode();
				CacheManager.getPublicDataCache().putCache("CODE_TIME",
						System.currentTimeMillis());
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Timers stop on pause so their ticks stop updating the label; the cached timestamp still
		// throttles later taps.
		if (timer1 != null) {
			timer1.cancel();
		}
		if (timer2 != null) {
			timer2.cancel();
		}
	}
}
