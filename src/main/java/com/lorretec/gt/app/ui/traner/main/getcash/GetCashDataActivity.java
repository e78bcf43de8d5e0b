/*
 * Shows the user's withdrawal records as a pull to refresh list, ten per page. The first load from
 * onCreate and each refresh ask for page 1 and replace the list and its adapter. Loading more asks
 * for the next page while hasMore is set and appends to the same list. A failed load more steps
 * pageNum back, so the same page is asked for again.
 */
package com.lorretec.gt.app.ui.traner.main.getcash;

import android.os.Bundle;
import android.view.View;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseRefreshListFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.GetCashListModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 * 
 */
public class GetCashDataActivity extends BaseRefreshListFragmentActivity {

	/**
	 * 成员属性
	 */
	private List<GetCashListModel> getCashDataModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getcashdata);
		initActionBar(getString(R.string.title_getcashdetail));
		// pageNum is reset before the first request; only this first load shows the loading
		// dialog.
		initRefreshList();
		pageNum = 1;
		getCashList(true, "gtRefresh");
	}

	@Override
	protected int getRefreshListRes() {
		return R.id.pullRefreshList_consumedetail;
	}

	@Override
	protected int getRefreshListEmptyRes() {
		return 0;
	}

	@Override
	protected void mRefresh() {
		pageNum = 1;
		getCashList(false, "gtRefresh");
	}

	/**
	 * With no more pages, no request is made, but the pull indicator is still completed so it does
	 * not stay spinning.
	 */
	@Override
	protected void mLoad() {
		if (hasMore) {
			pageNum += 1;
			getCashList(false, "gtLoad");
		} else {
			ToastUtil.show(mContext,
					getString(R.string.default_data_none));
			mPullRefreshView.onRefreshComplete();
		}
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
	 * Starts with an empty list; the first refresh replaces both the list and the adapter.
	 */
	@Override
	protected void initAdapter() {
		getCashDataModels = new ArrayList<>();
		mAdapter = new GetCashDataAdapter(getCashDataModels, mContext);
	}

	/**
	 * listFlag is gtRefresh or gtLoad. It decides whether results replace the rows or are
	 * appended, and whether pageNum steps back on failure. Example: with pages 1 and 2 shown, a
	 * failed load of page 3 moves pageNum from 3 back to 2, so the next load asks for 3 again.
	 */
	private void getCashList(boolean isShowDialog, final String listFlag) {
		if (isShowDialog)
			mLoadingDialog.showDialog();
		RequestParam param = ParamBuilder.buildParam();
		param.append(ParseParams.P_PAGESIZE, "10").append(
				ParseParams.P_PAGENUM, "" + pageNum);
		RequestHelper.sendAsyncRequest(this,
				"/rest/business/translator/settleApply.do?method=queryRecords", param.toHashMap(),
				new RequestCallback() {
					@Override
					public void onSuccess(ResponseEntity response) {
						if (response != null) {
							if (response.isSuccess()) {
								JSONObject dataObject = response
										.getDataObject();
								LogUtil.e("getcashdata", dataObject.toString());
								ListMoreModel listModel = JSONUtil.fromJSON(
										dataObject, ListMoreModel.class);
								hasMore = listModel.isHasMore();
								if (listFlag.equals("gtRefresh")) {
									// A refresh starts a new list, and the adapter still holds the
									// old one, so the adapter is rebuilt below instead of
									// notified.
									getCashDataModels = new ArrayList<>();
								}
								try {
									JSONArray array = new JSONArray(listModel
											.getList());
									for (int i = 0; i < array.length(); i++) {
										GetCashListModel getCashListModel = JSONUtil
												.fromJSON(array.getJSONObject(i),
														GetCashListModel.class);
										getCashDataModels.add(getCashListModel);
									}
									if (listFlag.equals("gtRefresh")) {
										mAdapter = new GetCashDataAdapter(
												getCashDataModels, mContext);
										mPullRefreshView.setAdapter(mAdapter);
									} else {
										mAdapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// After a parse error on refresh, the rows read so far are
									// still shown in a new adapter.
									if (listFlag.equals("gtRefresh")) {
										mAdapter = new GetCashDataAdapter(
												getCashDataModels, mContext);
										mPullRefreshView.setAdapter(mAdapter);
									}
								}
								mLoadingDialog.dismiss();
							} else {
								ToastUtil
										.show(mContext, response.getErrorMessage());
								if (listFlag.equals("gtLoad")) {
									pageNum -= 1;
								}
								mLoadingDialog.dismiss();
							}
						} else {
							mLoadingDialog.dismiss();
						}
						// The pull indicator is completed on every success path, and in onFailure
						// too.
						mPullRefreshView.onRefreshComplete();
					}

					@Override
					public void onFailure(Exception ex) {
						if (listFlag.equals("gtLoad")) {
							pageNum -= 1;
						}
						mLoadingDialog.dismiss();
						mPullRefreshView.onRefreshComplete();
					}

					@Override
					public void onComplete() {
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered with GetCashUIRegistry only between onResume and onPause.
		GetCashUIRegistry.register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		GetCashUIRegistry.unregister(this);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getCashDataModels = null;
	}
}
