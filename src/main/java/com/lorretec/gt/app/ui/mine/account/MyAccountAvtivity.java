/*
 * Shows the user's account assets: an animated arc for the remaining audio-message seconds, the
 * used, purchased and recharge totals, and links to the consumption records, the purchase records
 * and buying a package. onCreate binds the views, sets the arc's initial text and calls
 * getAccountInfo. That method's async callback parses an AccountModel and then runs setProgress
 * and bindUI. setProgress starts a CountDownTimer whose ticks read the shared centerText and
 * rightBottomText strings. onDestroy cancels that timer and nulls the views, and onTick checks
 * arcProgress for null before using it.
 */
package com.lorretec.gt.app.ui.mine.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.mine.account.data.BuyPackageDetailActivity;
import com.lorretec.gt.app.ui.mine.account.data.ConsumeDataActivity;
import com.lorretec.gt.app.ui.model.AccountModel;
import com.lorretec.gt.app.ui.pay.BuyPackageActivity;

import org.json.JSONObject;

public class MyAccountAvtivity extends BaseFragmentActivity implements
		View.OnClickListener  {

	@Bind(R.id.myaccount_usedsecond)
	TextView myaccountUsedsecond;
	@Bind(R.id.myaccount_buymaxsecond)
	TextView myaccountBuymaxsecond;
	@Bind(R.id.myaccount_rechangemax)
	TextView myaccountRechangemax;

	@Bind(R.id.myaccount_rl_consume)
	RelativeLayout myaccountRlConsume;
	@Bind(R.id.myaccount_rl_buy)
	RelativeLayout myaccountRlBuy;

	@Bind(R.id.my_rechange)
	TextView myRechange;

	/**
	 * Held in a field so onTick can cancel its own timer once the target is reached, and so
	 * onDestroy can stop it.
	 */
	private CountDownTimer timer;
	private Intent intent;
	private int progress = 0;
	/**
	 * The arc's target and maximum are stored as strings, and onTick parses both again on every
	 * tick.
	 */
	private String centerText;
	private String rightBottomText;
	private AccountModel accountModel;
	ArcProgress arcProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		ButterKnife.bind(this);
		initActionBar(getString(R.string.title_myaccount));
		arcProgress = (ArcProgress) findViewById(R.id.myaccount_arcprogress);
		centerText = "0";
		rightBottomText = "0";
		// Until the request returns, the arc shows 10 on the right and 0 in the centre;
		// setProgress replaces both.
		arcProgress.setRightAndCenter("10","0");
		getAccountInfo(true);
		listenerUI();
	}

	private void bindUI(AccountModel accountModel) {
		myaccountUsedsecond.setText(accountModel.getAudioMsgConsumeAmount()
				+ mContext.getString(R.string.default_desc_second));

		myaccountBuymaxsecond
				.setText(accountModel.getAudioMsgPurchaseAmount()
						+ mContext.getString(R.string.default_desc_second));

		myaccountRechangemax.setText(accountModel.getPurchaseTotal() + "元");
	}

	private void listenerUI() {
		myaccountRlBuy.setOnClickListener(this);
		myaccountRlConsume.setOnClickListener(this);
		myRechange.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		arcProgress = null;
		myaccountUsedsecond = null;
		myaccountBuymaxsecond = null;
		myaccountRechangemax = null;
		myaccountRlConsume = null;
		myaccountRlBuy = null;
		myRechange = null;
		rightBottomText = null;
		centerText = null;
		intent = null;
		accountModel = null;
	}

	@Override
	public void onClick(View v) {
		// The consumption and purchase-record screens open on top of this one. The recharge link
		// opens BuyPackageActivity and closes this screen through the overridden finish.
		switch (v.getId()) {
		case R.id.myaccount_rl_consume:
			intent = new Intent(mContext, ConsumeDataActivity.class);
			startActivity(intent);
			break;
		case R.id.myaccount_rl_buy:
			intent = new Intent(mContext, BuyPackageDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.my_rechange:
			intent = new Intent(mContext, BuyPackageActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * isShowToast only decides whether the loading dialog opens. The success, failure and complete
	 * callbacks each dismiss it, so it can be dismissed more than once per request.
	 */
	private void getAccountInfo(boolean isShowToast) {
		if (isShowToast) {
			mLoadingDialog.showDialog();
		}
		RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
				"/rest/business/user/finance.do?method=queryUserAssets", null,
				new RequestCallback() {

					@Override
					public void onSuccess(ResponseEntity response) {
						if (response.isSuccess()) {
							JSONObject dataObject = response.getDataObject();
							mLoadingDialog.dismiss();
							accountModel = JSONUtil.fromJSON(dataObject,
									AccountModel.class);
							LogUtil.e("data", ""+accountModel.toString());
							setProgress(accountModel);
							bindUI(accountModel);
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


	private void setProgress(final AccountModel accountModel) {

		// The centre value is the available balance capped at the purchase amount, so the arc
		// never passes its maximum; for example, a balance of 600 with a purchase of 500 gives a
		// centre of 500.
		centerText = accountModel.getAudioMsgAvailableBalance()+"";
		if(accountModel.getAudioMsgAvailableBalance()>accountModel.getAudioMsgPurchaseAmount()){
			centerText = accountModel.getAudioMsgPurchaseAmount()+"";
		}
		rightBottomText = accountModel.getAudioMsgPurchaseAmount()+"";
		arcProgress.setLeftBottomText("0");
		arcProgress.setMax((int)Float.parseFloat(rightBottomText));
		arcProgress.setRightAndCenter(rightBottomText,centerText);
		// animate the arc up to the available balance in steps of 1% of the maximum
		timer = new CountDownTimer(5000,20) {

			@Override
			public void onTick(long millisUntilFinished) {
				if(arcProgress != null){
					if(arcProgress.getProgress()<Float.parseFloat(centerText)){
						// The step is 1% of the maximum, truncated. With a purchase of 500 and a
						// centre of 320, the step is 5 and the arc reaches 320 after 64 ticks
						// (about 1.3 s). The next tick finds progress equal to the centre and
						// cancels the timer.
						if(arcProgress.getProgress()+(int)(Float.parseFloat(rightBottomText)/100) <= Float.parseFloat(centerText)) {
							// Below a maximum of 100, the 1% step truncates to 0, so the arc moves
							// by 1 instead; a purchase of 50 with a centre of 30 takes 30 ticks.
							if(Integer.parseInt(rightBottomText) < 100){
								arcProgress.setProgress(arcProgress.getProgress()+1);
							}else {
								arcProgress.setProgress(arcProgress.getProgress()+(int)(Float.parseFloat(rightBottomText)/100));
							}
						}else{
							// When the next step would overshoot, progress is set straight to the
							// centre. With a purchase of 500 and a centre of 323, the arc climbs
							// by 5 to 320 and then jumps to 323.
							arcProgress.setProgress((int)(arcProgress.getProgress()+((Float.parseFloat(centerText))-arcProgress.getProgress())));
						}

					}else {
						timer.cancel();
					}
				}
			}

			@Override
			public void onFinish() {
			}
		};
		timer.start();
	}

	/**
	 * Every finish, including the one after the recharge link, plays the left-in, right-out slide
	 * instead of the default transition.
	 */
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
}
