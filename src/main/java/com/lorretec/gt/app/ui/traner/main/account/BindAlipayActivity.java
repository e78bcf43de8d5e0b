/*
 * Adds or removes an Alipay settlement binding. The "model" extra picks the mode. Without it, the
 * form starts empty and submit creates a binding. With it, the form is filled from the model's
 * detail JSON, and submit asks for confirmation before removing the binding by id. Either success
 * sends a "change" broadcast with the id and type "bind" or "unbind", which AccountBindActivity's
 * receiver turns into a list reload, and then closes this screen.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.model.CardBIndListModel;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAlipayActivity extends BaseFragmentStatusBarActivity {
	// 支付宝绑定
	@Bind(R.id.getCash_personName)EditText getCashPersonName;
	@Bind(R.id.getCash_cardNumber)EditText getCashCardNumber;
	@Bind(R.id.accountbind_submit)TextView accountbindSubmit;
	/**
	 * Null means create mode. Otherwise it is the existing binding shown on screen, and its id is
	 * what gets removed.
	 */
	private CardBIndListModel cardBIndListModel;
	private String personName;
	private String account;
	private LoginDialog mLoginDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindalipay);
		ButterKnife.bind(this);
		initActionBar("支付宝");
		cardBIndListModel = (CardBIndListModel) getIntent().getSerializableExtra("model");
		if (cardBIndListModel == null) {
			// 绑定
			accountbindSubmit.setText("绑定");
		} else {
			// 去解绑
			accountbindSubmit.setText("解绑");
			try {
				// The detail string is read as JSON with "personName" and "account" keys. If
				// "account" is missing, the name is already filled when the exception hits, so the
				// account field stays empty.
				JSONObject jsonObject = new JSONObject(cardBIndListModel.getDetail());
				getCashPersonName.setText(jsonObject.getString("personName"));
				getCashCardNumber.setText(jsonObject.getString("account"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		accountbindSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are read and trimmed on each tap, but in unbind mode the request
				// sends only the model's id.
				personName = getCashPersonName.getText().toString().trim();
				account = getCashCardNumber.getText().toString().trim();
				if (cardBIndListModel != null) {
					// 解绑
					mLoginDialog = new LoginDialog(mContext, "提示", "确定解绑吗？", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The confirmation dialog closes before the delete request starts, and
							// the loading dialog then shows progress.
							mLoginDialog.cancel();
							deleteBindInfo(cardBIndListModel.getId());
						}
					});
					mLoginDialog.show();
				} else {
					// 绑定
					if (!VerifyValidUtil.isAliPayAccount(account, mContext) || StrUtil.isEmpty(personName)) {
						ToastUtil.show(mContext, "请补全信息");
					} else {
						createBindInfoAlipay(account, personName);
					}
				}

			}
		});
	}

	/**
	 * Posts the type "alipay" with the account and name. On success it reads the new "id" from the
	 * data, broadcasts type "bind" and closes. If "id" is missing, the catch skips both the
	 * broadcast and closing. A non-success response shows the server's error message and leaves
	 * the form open.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void createBindInfoAlipay(String account, String personName) {
		mLoadingDialog.showDialog();
		RequestParam param = ParamBuilder.buildParam();
		param.append("type", "alipay");
		param.append("account", account);
		param.append("personName", personName);
		RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
				"/rest/business/translator/finance.do?method=createSettleBindInfo", param.toHashMap(),
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response != null) {
							if (response.isSuccess()) {
								// 成功
								JSONObject dataObject = response.getDataObject();
								try {
									String id = dataObject.getString("id");
									LogUtil.e("id", StrUtil.isEmpty(id) ? "" : id);
									Intent intent = new Intent();
									intent.setAction("change");
									intent.putExtra("id", id);
									intent.putExtra("type", "bind");
									mContext.sendBroadcast(intent);
									finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtil.show(mContext, response.getErrorMessage());
							}
							mLoadingDialog.dismiss();
						} else {
							mLoadingDialog.dismiss();
						}
					}

					@Override
					public void onFailure(Exception ex) {
						mLoadingDialog.dismiss();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Posts only the binding id. On success it broadcasts type "unbind" with that same id, shows
	 * "解绑成功" and closes. A non-success response, a null response or a failed request each show
	 * "解绑失败" and leave the screen open. The loading dialog is dismissed on every path.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void deleteBindInfo(final String bindId) {
		mLoadingDialog.showDialog();
		RequestParam param = ParamBuilder.buildParam();
		param.append("id", bindId);
		RequestHelper.sendAsyncRequest(this, "/rest/business/translator/finance.do?method=removeSettleBindInfo",
				param.toHashMap(), new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response != null) {
							if (response.isSuccess()) {
								Intent intent = new Intent();
								intent.setAction("change");
								intent.putExtra("id", bindId);
								intent.putExtra("type", "unbind");
								mContext.sendBroadcast(intent);
								ToastUtil.show(mContext, "解绑成功");
								finish();
							} else {
								ToastUtil.show(mContext, "解绑失败");
							}
						} else {
							ToastUtil.show(mContext, "解绑失败");
						}
						mLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(Exception ex) {
						ToastUtil.show(mContext, "解绑失败");
						mLoadingDialog.dismiss();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the slide-out animation on every close, including the close after a successful
		// bind or unbind.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	protected void onDestroy() {
		// Clears the view references and form state after the base class has done its teardown.
		super.onDestroy();
		getCashPersonName = null;
		getCashCardNumber = null;
		accountbindSubmit = null;
		cardBIndListModel = null;
		account = null;
		personName = null;
		mLoginDialog = null;
	}
}
