/*
 * Lists the user's package purchase records ten at a time in a pull-to-refresh list, using the
 * paging fields and list view inherited from BaseRefreshListFragmentActivity. Page 1 loads in
 * onCreate and on pull-down, and mLoad requests the next page only while hasMore is set.
 * getBuyDetail's callback either rebuilds the list and adapter ("gtRefresh") or appends to the
 * list and notifies the current adapter ("gtLoad"). A load can show new rows only because the
 * adapter holds the same list object that responses append to.
 */
package com.lorretec.gt.app.ui.mine.account.data;

import android.os.Bundle;
import android.view.View;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshListFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.BuyDetailModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyPackageDetailActivity extends BaseRefreshListFragmentActivity {

	private List<BuyDetailModel> buyDetailListModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buypackagedetail);
		initActionBar(getString(R.string.title_buydetail));
		initRefreshList();
		pageNum = 1;
		getBuyDetail(true, "gtRefresh");
	}

	@Override
	protected int getRefreshListRes() {
		return R.id.pullRefreshList_buydetail;
	}

	@Override
	protected int getRefreshListEmptyRes() {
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

	@Override
	protected void initAdapter() {
		// The adapter keeps this exact list, and later loads add to it in place.
		buyDetailListModels = new ArrayList<BuyDetailModel>();
		mAdapter = new BuyPackageDetailAdapter(buyDetailListModels, mContext);
	}
	
	@Override
	protected void mRefresh() {
		pageNum = 1;
		getBuyDetail(false, "gtRefresh");
	}

	@Override
	protected void mLoad() {
		// hasMore comes from the last response. Once it is false, a pull-up only shows a toast and
		// stops the refresh indicator.
		if (hasMore) {
			pageNum++;
			getBuyDetail(false, "gtLoad");
		} else {
			ToastUtil.show(mContext, getString(R.string.default_data_none));
			mPullRefreshView.onRefreshComplete();
		}
	}

	/**
	 * listFlag is "gtRefresh" or "gtLoad". Any other value still appends the parsed items but
	 * neither replaces nor notifies the adapter.
	 */
	private void getBuyDetail(boolean isShowToast,final String listFlag) {
		if (isShowToast) {
			mLoadingDialog.showDialog();
		}
		ParamBuilder.buildParam();

		RequestHelper.sendAsyncRequest(
				(BaseFragmentActivity) mContext,
				"/rest/business/translation/package.do?method=queryBuyRecords",
				ParamBuilder.buildParam()
						.append(ParseParams.P_PAGENUM, ""+pageNum)
						.append(ParseParams.P_PAGESIZE, "10")
						.append("status","100")
						.toHashMap(), new RequestCallback() {

					@Override
					public void onSuccess(ResponseEntity response) {
						if (response.isSuccess()) {
							JSONObject dataObject = response.getDataObject();
							LogUtil.e("data", ""+dataObject.toString());
							ListMoreModel listMoreModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
							hasMore = listMoreModel.isHasMore();
							if (listFlag.equals("gtRefresh")) {
								// A refresh starts a new list, so the old adapter keeps showing
								// the previous rows until the new adapter is set below.
								buyDetailListModels = new ArrayList<BuyDetailModel>();
							}
							try {
								JSONArray array = new JSONArray(listMoreModel.getList());
								for (int i = 0; i < array.length(); i++) {
									BuyDetailModel buyDetailModel = JSONUtil.fromJSON(
											array.getJSONObject(i),BuyDetailModel.class);
									buyDetailListModels.add(buyDetailModel);
								}
								if (listFlag.equals("gtRefresh")) {
									mAdapter = new BuyPackageDetailAdapter(
											buyDetailListModels,mContext);
									mPullRefreshView.setAdapter(mAdapter);
								} else if (listFlag.equals("gtLoad")) {
									mAdapter.notifyDataSetChanged();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								if (listFlag.equals("gtRefresh")) {
									mAdapter = new BuyPackageDetailAdapter(
											buyDetailListModels,mContext);
									mPullRefreshView.setAdapter(mAdapter);
								}
							}
							mLoadingDialog.dismiss();
						} else {
							mLoadingDialog.dismiss();
							// A failed load undoes the increment from mLoad, so the next pull-up
							// asks for the same page again: with page 2 loaded, mLoad moves to 3,
							// and the failure returns it to 2.
							if (listFlag.equals("gtLoad")) {
								pageNum--;
							}
							Tools.showToast(response.getErrorMessage());
						}
						// Stops the pull indicator whether or not the server reported success.
						mPullRefreshView.onRefreshComplete();
					}

					@Override
					public void onFailure(Exception ex) {
						if (listFlag.equals("gtLoad")) {
							pageNum--;
						}
						mLoadingDialog.dismiss();
						mPullRefreshView.onRefreshComplete();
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
		buyDetailListModels = null;
		mContext = null;
	}
}
