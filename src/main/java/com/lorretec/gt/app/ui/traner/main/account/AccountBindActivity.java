/*
 * Shows the user's settlement bindings (Alipay and bank cards) fetched from the server, and lets
 * the user add one from a bottom popup or open an existing one by tapping its row. onCreate wires
 * the handler, refresh list, popup, click listeners and broadcast receiver, then loads the list
 * with a loading dialog. The bind screens send a "change" broadcast with type "bind" or "unbind".
 * The receiver turns it into handler message 1111 or 1112, and either one reloads the list. Each
 * successful load replaces mBindList, and the row click handler reads from that list by position.
 */
package com.lorretec.gt.app.ui.traner.main.account;

import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseRefreshListFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.model.CardBIndListModel;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.util.PopWindowUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindActivity extends BaseRefreshListFragmentActivity implements View.OnClickListener {
	// 账号绑定
	private PopWindowUtil mPopWindowUtil;
	@Bind(R.id.addBind_image)ImageView addBindImage;
	@Bind(R.id.addBind_text)TextView addBindText;
	@Bind(R.id.container)RelativeLayout container;
	private Intent intent;
	private List<CardBIndListModel> mBindList;
	/**
	 * Created in onCreate on the main thread, so handleMessage and the reload it starts run there;
	 * messages 1111 and 1112 both lead to the same reload with the dialog shown.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountbind);
		ButterKnife.bind(this);
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1111) {
					getBindInfo(true);
				} else if (msg.what == 1112) {
					getBindInfo(true);
				}
			}
		};
		initActionBar("账户绑定");
		initRefreshList();
		// bindUI attaches a listener to mPullRefreshView's list, so it comes after the list set-up
		// call.
		bindUI();
		listenerUI();
		// The receiver is registered before the first load, so a change broadcast that arrives
		// during that load still triggers another reload.
		registerBroadcastReceiver();
		getBindInfo(true);
	}

	private void bindUI() {
		// Each of the three popup entries hides the popup and opens a bind screen with no "model"
		// extra; BindAlipayActivity treats a missing model as a new binding and labels its button
		// "绑定".
		mPopWindowUtil = new PopWindowUtil() {
			@Override
			public void initPopLayout(int layout, View view) {
				TextView alipay = (TextView) view.findViewById(R.id.pop_alipay);
				TextView jinneika = (TextView) view.findViewById(R.id.pop_jinneika);
				TextView jinwaika = (TextView) view.findViewById(R.id.pop_jinwaika);
				alipay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopWindowUtil != null) {
							mPopWindowUtil.hidePop();
						}
						intent = new Intent(mContext, BindAlipayActivity.class);
						startActivity(intent);
					}
				});
				jinneika.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopWindowUtil != null) {
							mPopWindowUtil.hidePop();
						}
						intent = new Intent(mContext, BindJinNeiActivity.class);
						startActivity(intent);
					}
				});
				jinwaika.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mPopWindowUtil != null) {
							mPopWindowUtil.hidePop();
						}
						intent = new Intent(mContext, BindJinWaiActivity.class);
						startActivity(intent);
					}
				});
			}

		};
		// The row position indexes mBindList directly, and the row's model goes along as the
		// "model" extra so the target screen opens in unbind mode. Type "alipay" opens
		// BindAlipayActivity. Type "bankcard" opens BindJinNeiActivity for bankcardType "domestic"
		// and BindJinWaiActivity for "international". Any other value opens nothing.
		mPullRefreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mPopWindowUtil != null) {
					mPopWindowUtil.hidePop();
				}
				if (mBindList.get(position).getType().equals("alipay")) {
					intent = new Intent(mContext, BindAlipayActivity.class);
					intent.putExtra("model", (Serializable) mBindList.get(position));
					startActivity(intent);
				} else if (mBindList.get(position).getType().equals("bankcard")) {
					if (mBindList.get(position).getBankcardType().equals("domestic")) {
						intent = new Intent(mContext, BindJinNeiActivity.class);
						intent.putExtra("model", (Serializable) mBindList.get(position));
						startActivity(intent);
					} else if (mBindList.get(position).getBankcardType().equals("international")) {
						intent = new Intent(mContext, BindJinWaiActivity.class);
						intent.putExtra("model", (Serializable) mBindList.get(position));
						startActivity(intent);
					}
				}
			}
		});
	}

	private void listenerUI() {
		addBindImage.setOnClickListener(this);
		addBindText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addBind_image:
		case R.id.addBind_text:
			// The popup is built on every click, with full width and a height of 151 dp converted
			// to pixels, then shown at the bottom of container.
			mPopWindowUtil.getPopupWindowInstance(R.layout.pop_bindpay, mContext, ActionBar.LayoutParams.FILL_PARENT,
					(int) ScreenUtil.dip2px(mContext, 151));
			mPopWindowUtil.showBottomPop(container);
			break;
		default:
			break;
		}
	}

	/**
	 * Only the "change" action reaches this receiver. The "type" extra picks the handler message:
	 * "bind" gives 1111 and "unbind" gives 1112; any other type is ignored.
	 */
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("change")) {
				if (intent.getStringExtra("type").equals("bind")) {
					Message msg = new Message();
					msg.what = 1111;
					mHandler.sendMessage(msg);
				} else if (intent.getStringExtra("type").equals("unbind")) {
					Message msg = new Message();
					msg.what = 1112;
					mHandler.sendMessage(msg);
				}
			}

		}
	};

	private void registerBroadcastReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("change");
		// Registered on mContext, so onDestroy must unregister from the same context before
		// clearing it.
		// RECEIVER_NOT_EXPORTED exists from API 33. It limits the receiver to broadcasts sent from
		// inside this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(myReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myReceiver != null && mContext != null) {
			mContext.unregisterReceiver(myReceiver);
		}
		// These fields are cleared only after the receiver has been removed, so no later broadcast
		// can reach the handler that is nulled here.
		myReceiver = null;
		addBindImage = null;
		addBindText = null;
		container = null;
		mBindList = null;
		mPopWindowUtil = null;
		intent = null;
		mHandler = null;
		mContext = null;
	}

	@Override
	protected int getRefreshListRes() {
		return R.id.pullRefreshList_bind;
	}

	@Override
	protected int getRefreshListEmptyRes() {
		// No empty-view layout is given; getBindInfo instead switches between addBindText and the
		// list depending on how many bindings come back.
		return 0;
	}

	@Override
	protected void initHeadView(View headView) {

	}

	@Override
	protected void initFootView(View footView) {

	}

	@Override
	protected void initEmptyView(View emptyView) {

	}

	/**
	 * A pull-to-refresh reloads without the loading dialog; both request callbacks end the pull
	 * state through onRefreshComplete.
	 */
	@Override
	protected void mRefresh() {
		getBindInfo(false);
	}

	/**
	 * Left empty because the whole list comes back in one request, so there is no next page to
	 * load.
	 */
	@Override
	protected void mLoad() {

	}

	@Override
	protected void initAdapter() {
		// Starts with an empty list and adapter. A successful getBindInfo later replaces both with
		// new instances instead of filling these.
		mBindList = new ArrayList<CardBIndListModel>();
		mAdapter = new CardBindAdapter(mBindList, mContext);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the slide-out animation every time the screen closes, including after a bind
		// screen finishes and control returns here.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	/**
	 * Sends querySettleBindList with no parameters. The response data becomes a ListModel whose
	 * list is parsed as a JSON array, and each element becomes a CardBIndListModel. With at least
	 * one entry, addBindText is hidden and the list shown with a new adapter; with zero entries,
	 * the reverse. If the response is not a success, the earlier list and views stay as they were.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void getBindInfo(boolean isShowDialog) {
		if (isShowDialog) {
			mLoadingDialog.showDialog();
		}
		RequestHelper.sendAsyncRequest(this, "/rest/business/translator/finance.do?method=querySettleBindList", null,
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response != null) {
							if (response.isSuccess()) {
								JSONObject dataObject = response.getDataObject();
								LogUtil.error("response", dataObject.toString() + "");
								ListModel dataModel = JSONUtil.fromJSON(dataObject, ListModel.class);
								try {
									// If the list value cannot be parsed as a JSON array, the
									// catch leaves mBindList and the views unchanged.
									JSONArray array = new JSONArray(dataModel.getList());
									mBindList = new ArrayList<CardBIndListModel>();
									for (int i = 0; i < array.length(); i++) {
										CardBIndListModel cardBIndListModel = JSONUtil.fromJSON(array.getJSONObject(i),
												CardBIndListModel.class);
										mBindList.add(cardBIndListModel);
									}
									if (mBindList.size() > 0) {
										addBindText.setVisibility(View.GONE);
										mPullRefreshView.setVisibility(View.VISIBLE);
										// A new adapter is built because mBindList now points to a
										// fresh list that the old adapter was never given.
										mAdapter = new CardBindAdapter(mBindList, mContext);
										mPullRefreshView.setAdapter(mAdapter);
									} else {
										addBindText.setVisibility(View.VISIBLE);
										mPullRefreshView.setVisibility(View.GONE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							mLoadingDialog.dismiss();
						} else {
							mLoadingDialog.dismiss();
						}
						// Runs on every success path, including a null response, so the dialog
						// always closes and any pull-to-refresh ends.
						mLoadingDialog.dismiss();
						mPullRefreshView.onRefreshComplete();
					}

					@Override
					public void onFailure(Exception ex) {
						mLoadingDialog.dismiss();
						mPullRefreshView.onRefreshComplete();
					}

					@Override
					public void onComplete() {
					}
				});
	}
}
