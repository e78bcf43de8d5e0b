/*
 * Screen where a user asks to withdraw money from their balance to a bound payout account.
 * onCreate binds the views and starts two requests: one lists the bound accounts and selects the
 * first, and the other fills in the balance and the minimum amount. An "account" broadcast can
 * change the selected bind id and name; the receiver hands them to a Handler, which updates the
 * fields and the account text. The confirm view checks the amount against the balance and minimum,
 * then posts the withdrawal and closes the screen once the server accepts it.
 */
package com.lorretec.gt.app.ui.traner.main.getcash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.mine.set.HtmlNormalActivity;
import com.lorretec.gt.app.ui.model.CardBIndListModel;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.traner.main.account.AccountBind2Activity;
import com.lorretec.gt.app.ui.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提现的Activity
 */
public class GetCashActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * 成员属性
	 */
	@Bind(R.id.getcash_alipayaccount)
	TextView getcashAlipayaccount;
	@Bind(R.id.getcash_alipayarrow)
	ImageView getcashAlipayarrow;
	@Bind(R.id.getcash_count)
	EditText getcashCount;
	@Bind(R.id.getcash_accountall)
	TextView getcashAccountall;
	@Bind(R.id.getcash_sure)
	TextView getcashSure;
	@Bind(R.id.getcash_hint)
	TextView getcashHint;

	/**
	 * Bound payout accounts from the last list request; only the first entry is shown and
	 * selected.
	 */
	private List<CardBIndListModel> mBindList;
	private Handler mHandler;
	/**
	 * Bind id of the selected payout account, sent as settleBindId; while it is empty, submitting
	 * is refused.
	 */
	private String id;
	private String name;
	/**
	 * Both stay 0 until getAccountBalance succeeds, so until then any amount above 0 fails the
	 * balance check.
	 */
	private double minMoney;
	private double balance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout has to be set before ButterKnife.bind, which looks the views up in it.
		setContentView(R.layout.activity_getcash);
		ButterKnife.bind(this);
		// Created before the receiver is registered, so a broadcast always finds a Handler to post
		// to. Message 1111 carries a map with the name and id of a newly picked account.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1111) {
					HashMap<String, String> map = (HashMap<String, String>) msg
							.obj;
					name = map.get("name");
					id = map.get("id");
					getcashAlipayaccount.setText(name);
				}
			}
		};
		initActionBar(getString(R.string.title_getcash));
		bindUI();
		listenerUI();
		registerBroadcastReceiver();
		// 获取提现绑定信息
		getBindInfo(true);

		/*
		 * 获取账户余额与最低提现金额
		 */
		getAccountBalance(false);
	}

	/**
	 * Colors and underlines the whole rules hint so it reads as a link; tapping it opens the
	 * settlement rules page.
	 */
	private void bindUI() {
		SpannableString spannableString = new SpannableString(
				getString(R.string.getcash_hint));
		spannableString.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.colorlight)), 0, spannableString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new UnderlineSpan(), 0,
				spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		getcashHint.setText(spannableString);
	}

	/**
	 * All four views share onClick, which tells them apart by view id.
	 */
	private void listenerUI() {
		getcashAlipayaccount.setOnClickListener(this);
		getcashAlipayarrow.setOnClickListener(this);
		getcashSure.setOnClickListener(this);
		getcashHint.setOnClickListener(this);
	}

	/**
	 * Posts the amount and bind id as strings. On success the user is told to wait for review and
	 * the screen closes; otherwise the server's error or a generic failure text is shown, and the
	 * dialog is dismissed either way.
	 */
	private void submitApply(String applyAmount, String settleBindId) {
		mLoadingDialog.showDialog();
		RequestParam param = ParamBuilder.buildParam();
		param.append("applyAmount", "" + applyAmount);
		param.append("settleBindId", "" + settleBindId);
		RequestHelper.sendAsyncRequest(this,
				"/rest/business/translator/settleApply.do?method=submitApply", param.toHashMap(),
				new RequestCallback() {

					@Override
					public void onSuccess(ResponseEntity response) {
						if (response != null) {
							if (response.isSuccess()) {
								ToastUtil.show(mContext, "申请提现成功，请耐心等待审核！");
								finish();
							} else {
								ToastUtil.show(mContext,
										response.getErrorMessage());
							}
						} else {
							ToastUtil.show(mContext, "申请提现失败");
						}
						mLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(Exception ex) {
						ToastUtil.show(mContext, "申请提现失败");
						mLoadingDialog.dismiss();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	/**
	 * Loads the bound payout accounts and selects the first: its id becomes the bind id. Its name
	 * comes from the detail JSON, using the account field for alipay or cardNumber for a domestic
	 * or international bankcard. Another type sets only the id and leaves the name and text
	 * unchanged. An empty list leaves the id as it was and asks the user to bind an account.
	 */
	private void getBindInfo(boolean isShowDialog) {
		if (isShowDialog)
			mLoadingDialog.showDialog();
		RequestHelper.sendAsyncRequest(this,
				"/rest/business/translator/finance.do?method=querySettleBindList", null,
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response != null) {
							if (response.isSuccess()) {
								JSONObject dataObject = response
										.getDataObject();
								LogUtil.error("response",
										"" + dataObject.toString());
								ListModel dataModel = JSONUtil.fromJSON(
										dataObject, ListModel.class);
								// A JSONException stops the parsing, so mBindList may hold only
								// the entries read before it, and the id may already be set while
								// the name is not.
								try {
									JSONArray array = new JSONArray(dataModel
											.getList());
									mBindList = new ArrayList<>();
									for (int i = 0; i < array.length(); i++) {
										CardBIndListModel cardBIndListModel = JSONUtil
												.fromJSON(
														array.getJSONObject(i),
														CardBIndListModel.class);
										mBindList.add(cardBIndListModel);
									}
									// 显示第一个绑定的提现账号
									if (mBindList.size() > 0) {
										id = mBindList.get(0).getId();
										if (mBindList.get(0).getType()
												.equals("alipay")) {
											name = new JSONObject(mBindList
													.get(0).getDetail())
													.getString("account");
											getcashAlipayaccount.setText(name);
										} else if (mBindList.get(0).getType()
												.equals("bankcard")) {
											if (mBindList.get(0)
													.getBankcardType()
													.equals("domestic")) {
												name = new JSONObject(
														mBindList.get(0)
																.getDetail())
														.getString("cardNumber");
												getcashAlipayaccount
														.setText(name);
											} else if (mBindList.get(0)
													.getBankcardType()
													.equals("international")) {
												name = new JSONObject(
														mBindList.get(0)
																.getDetail())
														.getString("cardNumber");
												getcashAlipayaccount
														.setText(name);
											}
										}
									} else {
										ToastUtil.show(mContext, "请绑定提现账号");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								ToastUtil.show(mContext, response.getErrorMessage());
							}
							mLoadingDialog.dismiss();
						} else {
							ToastUtil.show(mContext, "");
							mLoadingDialog.dismiss();
						}
						mLoadingDialog.dismiss();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The account text and its arrow both open the account binding screen.
		case R.id.getcash_alipayaccount:
		case R.id.getcash_alipayarrow:
			Intent in = new Intent(mContext, AccountBind2Activity.class);
			startActivity(in);
			break;
		case R.id.getcash_sure:
			// The amount must be a whole number. With a balance of 50.5 and a minimum of 10, 60 is
			// refused as above the balance, 5 is refused as below the minimum, and 20 is
			// submitted.
			String money = getcashCount.getText().toString().trim();
			if (StrUtil.isEmpty(id)) {
				ToastUtil.show(mContext, "请绑定提现账号");
				break;
			}
			if (StrUtil.isEmpty(money) || !StrUtil.isInt(money)) {
				ToastUtil.show(mContext, "提现金额输入有误，请重新输入！");
				break;
			}
			try {
				if (Integer.parseInt(money) > balance) {
					ToastUtil.show(mContext, "提现金额不得大于可用余额，请重新输入！");
					break;
				} else if (Integer.parseInt(money) < minMoney) {
					ToastUtil.show(mContext, "提现金额不得小于限额(" + minMoney
							+ ")，请重新输入！");
					break;
				}
			} catch (Exception e) {
			}
			submitApply(money, id);
			break;
		// The rules page is chosen by the type extra settle_rules.
		case R.id.getcash_hint:
			Intent uin = new Intent(mContext, HtmlNormalActivity.class);
			uin.putExtra("type", "settle_rules");
			startActivity(uin);
			break;
		}
	}

	/**
	 * Unregisters the receiver through mContext, the context it was registered with, then clears
	 * every field, mContext last.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myReceiver != null && mContext != null) {
			mContext.unregisterReceiver(myReceiver);
		}
		myReceiver = null;
		getcashAlipayaccount = null;
		getcashAlipayarrow = null;
		getcashCount = null;
		getcashAccountall = null;
		getcashSure = null;
		getcashHint = null;
		mBindList = null;
		mHandler = null;
		id = null;
		name = null;
		minMoney = 0;
		balance = 0;
		mContext = null;
	}

	// 通知有消息更新面板数据
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the name and id extras of an account broadcast and passes them to mHandler as
			// message 1111, which applies them.
			if (intent.getAction().equals("account")) {
				LogUtil.e("iddsss", intent.getStringExtra("id"));
				Message msg = new Message();
				msg.what = 1111;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("name", intent.getStringExtra("name"));
				map.put("id", intent.getStringExtra("id"));
				msg.obj = map;
				mHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Listens only for the account action, the one onReceive checks for.
	 */
	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("account");
		// RECEIVER_NOT_EXPORTED exists from API 33. It limits the receiver to broadcasts sent from
		// inside this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(myReceiver, filter);
		}
	}

	/**
	 * Loads the balance, which is shown as text, and the minimum withdrawal amount. The flag only
	 * decides whether the loading dialog is shown, and onCreate passes false.
	 */
	private void getAccountBalance(boolean isShowToast) {
		if (isShowToast)
			mLoadingDialog.showDialog();

		RequestHelper.sendAsyncRequest(
				(BaseFragmentActivity) mContext,
				"/rest/business/translator/finance.do?method=getAccountBalance",
				null,
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response.isSuccess()) {
							JSONObject dataObject = response.getDataObject();
							try {
								// If the balance is read but the minimum is missing, the new
								// balance is kept and minMoney keeps its old value.
								balance = dataObject.getDouble("balance");
								getcashAccountall.setText(balance + "");
								minMoney = dataObject
										.getDouble("minSettleApplyAmount");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							mLoadingDialog.dismiss();
						} else {
							mLoadingDialog.dismiss();
							Tools.showToast(response.getErrorMessage());
						}
					}

					@Override
					public void onFailure(Exception ex) {
						mLoadingDialog.dismiss();
					}

					@Override
					public void onComplete() {
						mLoadingDialog.dismiss();
					}
				});
	}

	/**
	 * Closes with a slide animation pair, also used when a submit succeeds.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
}
