/*
 * Lists the user's activities in a pull-to-refresh list, ten per page, using the userType passed
 * in the starting Intent. onCreate builds the list through this class's own initRefreshList, which
 * sends pull-down to mRefresh and pull-up to mLoad. It then loads page 1 with the dialog shown.
 * pullData is the shared request and parsing path: a "gtRefresh" reply replaces myActivitiesModels
 * and binds a new MyActivityAdapter, while a "gtLoad" reply appends and notifies. The inherited
 * pageNum and hasMore carry paging state.
 */
package com.lorretec.gt.app.ui.mine.myactivity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshListFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.MyActivitiesModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.widget.GTHeaderLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的活动
 *
 */
public class MyActActivity extends
        BaseRefreshListFragmentActivity {
    /**
     * Items behind the current adapter; replaced on each successful refresh and appended to on
     * each load.
     */
    private List<MyActivitiesModel> myActivitiesModels = new ArrayList<MyActivitiesModel>();
    /**
     * Sent with every query and handed to each new adapter.
     */
    private String userType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_act);
        // 4.4的沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // The translucent status bar flag exists only from API 19, hence the version check.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        pageNum = 1;
        // getStringExtra returns null when the extra is absent, and that null replaces the empty
        // default.
        userType = getIntent().getStringExtra("userType");
        initActionBar(getString(R.string.title_myactivities));
        initRefreshList();
        pullData(true, "gtRefresh");
        // Set after initRefreshList chose BOTH, so only pulling from the top is enabled and only
        // mRefresh is reached by a gesture.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_myactivities;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    @Override
    protected void mRefresh() {
        // Each pull-down restarts at page 1 and shows the loading dialog.
        pageNum = 1;
        pullData(true, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // With hasMore false, no request is sent; the toast says there is no more data and the
        // indicator is closed.
        if (hasMore) {
            pageNum++;
            pullData(false, "gtLoad");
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

    /**
     * Creates nothing, so mAdapter is first built by pullData on a successful refresh.
     */
    @Override
    protected void initAdapter() {

    }

    @SuppressWarnings("unchecked")
    private void pullData(boolean isLoading, final String listFlag) {
        if (isLoading) {
            mLoadingDialog.show();
        }
        final RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_PAGESIZE, "10").append(ParseParams.P_PAGENUM, pageNum + "").append("userType", userType);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/activity.do?method=userQueryList",
                param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        // A null or unsuccessful reply leaves the list unchanged; the indicator
                        // and dialog are still closed below.
                        if (response != null) {
                            LogUtil.i("response", response.toString());
                            if (response.isSuccess()) {
                                JSONObject dataObject = response
                                        .getDataObject();
                                ListMoreModel listMoreModel = JSONUtil.fromJSON(dataObject,
                                        ListMoreModel.class);
                                // Read before parsing, so a later JSON error cannot leave the
                                // previous page's value in place.
                                hasMore = listMoreModel.isHasMore();
                                if (listFlag.equals("gtRefresh")) {
                                    // A refresh swaps in a new list object; the old adapter keeps
                                    // the previous list until it is replaced below.
                                    myActivitiesModels = new ArrayList<MyActivitiesModel>();
                                }
                                JSONArray array;
                                try {
                                    // Each element of the list payload becomes a
                                    // MyActivitiesModel, appended in order.
                                    array = new JSONArray(listMoreModel.getList());
                                    for (int i = 0; i < array.length(); i++) {
                                        MyActivitiesModel myActivitiesModel = JSONUtil.fromJSON(array.getJSONObject(i), MyActivitiesModel.class);
                                        myActivitiesModels.add(myActivitiesModel);
                                    }
                                    if (listFlag.equals("gtRefresh")) {
                                        // A refresh binds a new adapter over the new list. A load
                                        // reuses the current adapter, which already holds the
                                        // grown list.
                                        mAdapter = new MyActivityAdapter(myActivitiesModels, mContext, userType);
                                        mPullRefreshView.setAdapter(mAdapter);
                                    } else if (listFlag.equals("gtLoad")) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // If an element fails to parse, the ones before it are still
                                    // shown on refresh.
                                    if (listFlag.equals("gtRefresh")) {
                                        mAdapter = new MyActivityAdapter(myActivitiesModels, mContext, userType);
                                        mPullRefreshView.setAdapter(mAdapter);
                                    }
                                }
                            }
                        }
                        // Runs for every reply, including null and unsuccessful ones.
                        mPullRefreshView.onRefreshComplete();
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // Only closes the dialog and indicator; pageNum and the list stay as they
                        // were.
                        mLoadingDialog.dismiss();
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initRefreshList() {
        // initAdapter runs first but builds nothing here. The view is then found by id and given a
        // GTHeaderLayout and an empty view, and its listener sends pull-down to mRefresh and
        // pull-up to mLoad.
        initAdapter();
        mPullRefreshView = (PullToRefreshListView) findViewById(getRefreshListRes());
        mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
        mPullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        addEmptyView();
        // Replaced by pullData once the first page arrives.
        mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                mRefresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                mLoad();
            }
        });
    }

}
