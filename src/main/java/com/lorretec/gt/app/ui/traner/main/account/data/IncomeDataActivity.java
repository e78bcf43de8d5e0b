/*
 * Shows a paged list of income-flow records fetched from the server, 10 per page, with
 * pull-to-refresh and load-more. onCreate asks for page 1 with the loading dialog shown, mRefresh
 * starts again at page 1, and mLoad moves to the next page only while the last reply said more
 * exist. pageNum, hasMore and consumeDetailModels are shared between these calls and the request
 * callback. A "gtRefresh" reply replaces the list and the adapter, while a "gtLoad" reply appends
 * to the list and notifies the existing adapter. A failed load-more steps pageNum back so the next
 * pull asks for the same page again.
 */
package com.lorretec.gt.app.ui.traner.main.account.data;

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
import com.lorretec.gt.app.ui.model.IncomeModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 消费明细
 */
public class IncomeDataActivity extends BaseRefreshListFragmentActivity {

    /**
     * Backing list for the adapter: a refresh replaces it, a load-more appends to it, and
     * onDestroy drops it.
     */
    private List<IncomeModel> consumeDetailModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumedata);

        initActionBar(getString(R.string.title_consumedetail));
        initRefreshList();
        // pageNum must be set before the first request because it is sent as the page parameter.
        pageNum = 1;
        getConsumeDetail(true, "gtRefresh");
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
        getConsumeDetail(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // hasMore reflects only the last successful reply. For example, if page 2 said there is no
        // more, pulling up again shows a toast and sends no request.
        if (hasMore) {
            pageNum++;
            getConsumeDetail(false, "gtLoad");
        } else {
            ToastUtil.show(mContext, getString(R.string.default_data_none));
            // Stops the pull indicator here, since no callback will run to stop it.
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
        consumeDetailModels = new ArrayList<IncomeModel>();
        mAdapter = new IncomeDataAdapter(consumeDetailModels, mContext);
    }

    /**
     * 服务请求
     */
    private void getConsumeDetail(boolean isShowToast, final String listFlag) {
        if (isShowToast) {//是否显示提示框
            mLoadingDialog.showDialog();
        }
        // Sends the current page as a string with a fixed size of "10". On the third page, for
        // example, pageNum is "3".
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/translator/finance.do?method=getIncomingFlow", ParamBuilder.buildParam()
                .append(ParseParams.P_PAGENUM, pageNum + "")
                .append(ParseParams.P_PAGESIZE, "10")
                .toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {
                    JSONObject jsonObject = response.getDataObject();
                    LogUtil.e("data", jsonObject.toString() + "");
                    ListMoreModel listMoreModel = JSONUtil.fromJSON(jsonObject, ListMoreModel.class);


                    // hasMore is taken from this reply before the items are parsed, so the next
                    // mLoad uses it.
                    hasMore = listMoreModel.isHasMore();
                    if (listFlag.equals("gtRefresh")) {
                        // A refresh starts a fresh list so that old rows are dropped. The adapter
                        // keeps showing the old list until it is swapped below.
                        consumeDetailModels = new ArrayList<IncomeModel>();
                    }

                    // A JSONException stops at the failing item. Items added before it stay in the
                    // list; a refresh still puts them in a new adapter.
                    try {
                        JSONArray jsonArray = new JSONArray(listMoreModel.getList());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subObject = jsonArray.getJSONObject(i);
                            IncomeModel incomeModel = JSONUtil.fromJSON(subObject, IncomeModel.class);
                            consumeDetailModels.add(incomeModel);
                        }
                        if (listFlag.equals("gtRefresh")) {
                            mAdapter = new IncomeDataAdapter(consumeDetailModels, mContext);
                            mPullRefreshView.setAdapter(mAdapter);
                        } else if (listFlag.equals("gtLoad")) {
                            // Load-more appends to the same list object the current adapter was
                            // built on, so a notify is enough to show the new rows.
                            mAdapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listFlag.equals("gtRefresh")) {
                            mAdapter = new IncomeDataAdapter(consumeDetailModels, mContext);
                            mPullRefreshView.setAdapter(mAdapter);
                        }
                    }
                    mLoadingDialog.dismiss();
                } else {
                    mLoadingDialog.dismiss();
                    Tools.showToast(response.getErrorMessage());
                    if (listFlag.equals("gtLoad")) {
                        // Steps back the page that failed. For example, a failed page 3 returns
                        // pageNum to 2, so the next mLoad asks for 3 again.
                        pageNum--;
                    }
                }
                // Stops the pull indicator after both a successful and a rejected reply.
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                mPullRefreshView.onRefreshComplete();
                if (listFlag.equals("gtLoad")) {
                    pageNum--;
                }

            }

            @Override
            public void onComplete() {
                // Dismisses the loading dialog from this callback as well as from the success and
                // failure paths.
                mLoadingDialog.dismiss();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the slide-in-from-left and out-to-right exit animation after finishing.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        consumeDetailModels = null;
    }
}
