/*
 * Second step of the password reset. It receives the account name and verification code from the
 * get-code screen as extras. It checks that both inputs pass VerifyValidUtil.isPwd and that they
 * match. It then sends the account, the code and the MD5 of the new password to the resetPassword
 * endpoint. The loading dialog is shown before the request and dismissed by the callbacks, and the
 * screen closes on success.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;

/**
 * 更换密码页面
 */
public class ModifyPwdChangePwdActivity extends BaseFragmentActivity {

	@Bind(R.id.modifypwd_newpwd)
	EditText modifypwdNewpwd;
	@Bind(R.id.modifypwd_againpwd)
	EditText modifypwdAgainpwd;
	@Bind(R.id.modifypwd_sure)
	TextView modifypwdSure;

	private String verifyCode;
	private String pwd;
	private String accountName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypwdchangepwd);
		// Binding must run after setContentView so the ids resolve in the inflated layout.
		ButterKnife.bind(this);
		// Both values are sent unchanged to the server along with the new password.
		accountName = getIntent().getStringExtra("accountName");
		verifyCode = getIntent().getStringExtra("verifyCode");
		initActionBar(getString(R.string.title_modifypwd));
		modifypwdSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 校验密码格式
				if (VerifyValidUtil.isPwd(Tools.getTextValue(modifypwdNewpwd),
						mContext)
						&& VerifyValidUtil.isPwd(
								Tools.getTextValue(modifypwdAgainpwd), mContext)
						&& Tools.getTextValue(modifypwdNewpwd).equals(
								Tools.getTextValue(modifypwdAgainpwd))) {
					pwd = Tools.getTextValue(modifypwdNewpwd);
					updatePwd();
				} else {
					ToastUtil.show(mContext, "请检查密码是否一致");
				}
			}
		});

	}

	/**
	 * 修改密码接口
	 */
	private void updatePwd() {
		mLoadingDialog.show();
		RequestParam param = ParamBuilder.buildParam();
		param.append("accountName", accountName);
		param.append("verifyCode", verifyCode);
		// The password is sent as its MD5 digest.
		param.append("password", MD5.encrypt(pwd));
		RequestHelper.sendAsyncRequest(this,
				"/rest/user/password.do?method=resetPassword", param.toHashMap(),
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response != null) {
							// Only the failure branches dismiss the dialog here; onComplete
							// dismisses it as well.
							if (response.isSuccess()) {
								ToastUtil.show(mContext, "修改成功");
								finish();
							} else {
								mLoadingDialog.dismiss();
								ToastUtil.show(mContext, "修改失败");
							}
						} else {
							// A null response is handled the same as a failed change.
							LogUtil.error("isfail", "isfail");
							mLoadingDialog.dismiss();
							ToastUtil.show(mContext, "修改失败");

						}
					}

					@Override
					public void onFailure(Exception ex) {
						LogUtil.error("onfail", "onfail");
						mLoadingDialog.dismiss();
						ToastUtil.show(mContext, "修改失败");
					}

					@Override
					public void onComplete() {
						mLoadingDialog.dismiss();
					}
				});
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the view and string references when the screen is destroyed.
		this.modifypwdNewpwd = null;
		this.modifypwdAgainpwd = null;
		this.modifypwdSure = null;
		this.verifyCode = null;
		this.pwd = null;
		this.accountName = null;
		this.mContext = null;
	}
}
