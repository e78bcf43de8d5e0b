/*
 * Shows a paged list of consume records fetched from queryTranslationRecords, ten rows per page.
 * The base class drives the paging: onCreate loads page 1 with the loading dialog, a pull-down
 * calls mRefresh to start again at page 1, and a pull-up calls mLoad to fetch the next page while
 * hasMore is true. getConsumeDetail owns the shared state. On a refresh it replaces
 * consumeDetailModels and the adapter, and on a load it appends and notifies. When a load fails it
 * winds pageNum back so the same page is asked for again.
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
import com.lorretec.gt.app.ui.model.ConsumeDataModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @todo :消费数据
 */
public class ConsumeDataActivity extends BaseRefreshListFragmentActivity {
    /**
     * Rows shown by mAdapter. On a refresh this field gets a new list and a new adapter is built
     * around it, so the field and the adapter refer to the same list.
     */
    private List<ConsumeDataModel> consumeDetailModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumedata);
        initActionBar(getString(R.string.title_consumedetail));
        initRefreshList();
        pageNum = 1;
        // Only this first request passes true, so the loading dialog shows on opening but not on
        // pull-to-refresh or paging.
        getConsumeDetail(true, "gtRefresh");
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_consumedetail;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        // No empty-view layout id is given for this list.
        return 0;
    }

    @Override
    protected void mRefresh() {
        pageNum = 1;
        getConsumeDetail(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // hasMore comes from the last successful response. When it is false, no request is sent
        // and the pull indicator is closed at once so it does not keep spinning.
        if (hasMore) {
            // pageNum is raised before the request. If page 3 fails, a failed load brings pageNum
            // back to 2, so the next pull asks for page 3 again.
            pageNum++;
            getConsumeDetail(false, "gtLoad");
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
        // The list and adapter start empty, and the first response replaces both.
        consumeDetailModels = new ArrayList<>();
        mAdapter = new ConsumeDataAdapter(consumeDetailModels, mContext);
    }

    /**
     * 获取消费明细
     */
    private void getConsumeDetail(boolean isShowToast, String listFlag) {
        // isShowToast only decides whether the dialog shows. listFlag "gtRefresh" restarts the
        // list and "gtLoad" appends to it. The page number and a page size of 10 go as request
        // parameters.
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        ParamBuilder.buildParam();
        // mContext is cast to BaseFragmentActivity, so this screen must be that kind of activity.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/user/finance.do?method=queryTranslationRecords",
                ParamBuilder.buildParam().append(ParseParams.P_PAGENUM, pageNum + "").append(ParseParams.P_PAGESIZE, "10").toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(final ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject result = response.getDataObject();
                            LogUtil.e("data", result.toString() + "");
                            ListMoreModel listMoreModel = JSONUtil.fromJSON(result, ListMoreModel.class);
                            // hasMore is set before any row is parsed, so mLoad follows the
                            // server's flag even when the list fails to parse.
                            hasMore = listMoreModel.isHasMore();
                            if (listFlag.equals("gtRefresh")) {
                                // A new list is made rather than clearing the old one, so the
                                // current adapter keeps its old rows until the new adapter is set
                                // below.
                                consumeDetailModels = new ArrayList<>();
                            }

                            try {
                                // The page's list is parsed as a JSON array with one
                                // ConsumeDataModel per element. On a parse error, rows added so
                                // far stay; a refresh still gets a new adapter.
                                JSONArray jsonArray = new JSONArray(listMoreModel.getList());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ConsumeDataModel consumeDetailModel = JSONUtil.fromJSON(jsonArray.getJSONObject(i), ConsumeDataModel.class);
                                    consumeDetailModels.add(consumeDetailModel);
                                }
                                // A refresh sets a fresh adapter over the new list. A load only
                                // notifies, because the rows went into the list the current
                                // adapter already holds.
                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new ConsumeDataAdapter(consumeDetailModels, mContext);
                                    mPullRefreshView.setAdapter(mAdapter);
                                } else if (listFlag.equals("gtLoad")) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new ConsumeDataAdapter(consumeDetailModels, mContext);
                                    mPullRefreshView.setAdapter(mAdapter);
                                }
                            }
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            if (listFlag.equals("gtLoad")) {
                                // On a server error, a load gives back the page number it took,
                                // while a refresh leaves pageNum at 1.
                                pageNum--;
                            }
                            Tools.showToast(response.getErrorMessage());
                        }

                        // Closes the pull indicator after both a successful response and a server
                        // error.
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        // Same step back as on a server error: if the request for page 2 fails on
                        // the network, pageNum returns to 1.
                        if (listFlag.equals("gtLoad")) {
                            pageNum--;
                        }
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Dismisses again after onSuccess or onFailure, so dismiss can run twice
                        // for one request.
                        mLoadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the left/right slide animations for closing instead of the default transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the list and context references when the activity is destroyed.
        consumeDetailModels = null;
        mContext = null;
    }
}
