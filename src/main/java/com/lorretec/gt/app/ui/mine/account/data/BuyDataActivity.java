/*
 * Shows the user's purchase records as a paged pull-to-refresh list loaded from the server ten at
 * a time. onCreate loads page 1 behind a loading dialog. mRefresh reloads page 1 without the
 * dialog, and mLoad asks for the next page while the last reply said more exist. All three go
 * through getBuyDetail. Its callback either replaces the list and attaches a new adapter, or
 * appends and notifies the current one. pageNum and hasMore are shared between these methods and
 * the callback, and pageNum is rolled back when a load fails.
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

public class BuyDataActivity extends BaseRefreshListFragmentActivity {

    /**
     * Rows shown by the adapter. A refresh replaces this list and a load appends to it, so the
     * adapter must hold this same list object for notifyDataSetChanged to show the appended rows.
     */
    private List<BuyDetailModel> buyDetailListModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buydata);
        initActionBar(getString(R.string.title_buydetail));
        initRefreshList();
        // Page 1 is always the first request, and only this one shows the loading dialog.
        pageNum = 1;
        getBuyDetail(true, "gtRefresh");
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_buydetail;
    }

    @Override
    protected int getRefreshListHeadRes() {
        return 0;
    }

    @Override
    protected int getRefreshListFootRes() {
        return 0;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return 0;
    }

    @Override
    protected void mRefresh() {
        // Pull-down restarts at page 1, and the success handler then builds a new list and adapter
        // instead of appending.
        pageNum = 1;
        getBuyDetail(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        if (hasMore) {
            // The page is advanced before the request so the callback can undo it. For example,
            // from page 2 a load asks for page 3; if that fails, pageNum returns to 2 and the next
            // pull asks for page 3 again. When the last reply said no more pages exist, this only
            // toasts and stops the pull indicator.
            pageNum++;
            getBuyDetail(false, "gtLoad");
        } else {
            ToastUtil.show(mContext, getString(R.string.default_data_none));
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

    @Override
    protected void initAdapter() {
        // Gives the base class an adapter over an empty list before any data arrives. The first
        // successful refresh replaces it.
        buyDetailListModels = new ArrayList<BuyDetailModel>();
        mAdapter = new BuyDataAdapter(buyDetailListModels, mContext);
    }

    /**
     * Requests one page of ten records with status 100 for the current pageNum. isShowToast only
     * controls whether the loading dialog appears. listFlag, either gtRefresh or gtLoad, controls
     * whether the results replace or extend the list.
     */
    private void getBuyDetail(boolean isShowToast, final String listFlag) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        ParamBuilder.buildParam();
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/translation/package.do?method=queryBuyRecords", ParamBuilder
                .buildParam()
                .append(ParseParams.P_PAGENUM, pageNum + "")
                .append(ParseParams.P_PAGESIZE, "10")
                .append("status", "100")
                .toHashMap(), new RequestCallback() {

            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {
                    JSONObject dataObject = response.getDataObject();
                    LogUtil.e("data", dataObject.toString() + "");
                    ListMoreModel listMoreModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                    // The hasMore value from this reply decides whether the next mLoad sends a
                    // request.
                    hasMore = listMoreModel.isHasMore();
                    if (listFlag.equals("gtRefresh")) {
                        // A refresh drops earlier pages, while a load keeps them and adds below.
                        buyDetailListModels = new ArrayList<BuyDetailModel>();
                    }
                    JSONArray jsonArray;
                    try {
                        // The page's rows arrive as a JSON string inside the reply and are parsed
                        // one item at a time. A parse error stops at the failing item and keeps
                        // the rows already added.
                        jsonArray = new JSONArray(listMoreModel.getList());
                        BuyDetailModel buyDetailModel;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            buyDetailModel = JSONUtil.fromJSON(jsonArray.getJSONObject(i), BuyDetailModel.class);
                            buyDetailListModels.add(buyDetailModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The new list needs a new adapter on the list view, because the old adapter
                    // still holds the previous list. A load appended to the list the adapter
                    // already holds, so a change notification is enough.
                    if (listFlag.equals("gtRefresh")) {
                        mAdapter = new BuyDataAdapter(buyDetailListModels, mContext);
                        mPullRefreshView.setAdapter(mAdapter);
                    } else if (listFlag.equals("gtLoad")) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mLoadingDialog.dismiss();
                } else {
                    mLoadingDialog.dismiss();
                    // On a server error reply, show the server's message and undo mLoad's page
                    // advance, so pageNum still names the last page actually shown.
                    Tools.showToast(response.getErrorMessage());
                    if (listFlag.equals("gtLoad")) {
                        pageNum--;
                    }
                }
                // Stops the pull indicator for both the success and error outcomes.
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(Exception ex) {
                // A transport failure gets the same page rollback as an error reply, but shows no
                // message.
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
        // Plays the in_from_left and out_from_right animations as the screen closes.
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
