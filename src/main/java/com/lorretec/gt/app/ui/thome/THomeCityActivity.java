/*
 * Lists the cities of one country, whose id and display name come from the launching intent, as a
 * paged pull-to-refresh list loaded ten at a time. The list can be pulled from either end.
 * onCreate loads page 1 behind a loading dialog, mRefresh reloads page 1, and mLoad fetches the
 * next page while the last reply reported more. getTHoneCity sends the request. Its callback
 * replaces the list and adapter on refresh, or appends and notifies on load. pageNum and hasMore
 * are shared state, and pageNum is rolled back when a load fails.
 */
package com.lorretec.gt.app.ui.thome;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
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
import com.lorretec.gt.app.ui.main.nolocolfra.THomeRecomdModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述: T-home 某国家所有城市列表页面
 */
public class THomeCityActivity extends BaseRefreshListFragmentActivity {

    /**
     * Read from the countryId intent extra and sent as the country filter on every request.
     */
    private String countryId;
    /**
     * Read from the countryName intent extra and used only as the action bar title.
     */
    private String countryName;
    /**
     * Rows shown by the adapter. A refresh replaces this list and a load appends to it, so the
     * adapter must hold this same list object.
     */
    private List<THomeRecomdModel> cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thomecity);
        countryId = getIntent().getStringExtra("countryId");
        countryName = getIntent().getStringExtra("countryName");
        initActionBar(countryName);
        initRefreshList();
        // BOTH lets the list be pulled from the top and from the bottom.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pageNum = 1;
        getTHoneCity(true, "gtRefresh");
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_nohomecity;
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
        // Supplies the empty-state layout, which initEmptyView leaves as inflated.
        return R.layout.empty_chat;
    }

    @Override
    protected void mRefresh() {
        // Pull-down restarts at page 1, and the success handler then builds a new list and
        // adapter.
        pageNum = 1;
        getTHoneCity(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        if (hasMore) {
            // The page is advanced before the request so the callback can undo it. For example,
            // from page 2 a load asks for page 3; if that fails, pageNum returns to 2 and the next
            // pull retries page 3. With no more pages, this only toasts and stops the pull
            // indicator.
            pageNum++;
            getTHoneCity(false, "gtLoad");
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
        // Starts with an empty list so the base class has an adapter before the first reply. The
        // first successful refresh replaces it.
        cityList = new ArrayList<THomeRecomdModel>();
        mAdapter = new THomeCityAdapter(mContext, cityList);
    }

    /**
     * Requests one page of ten cities of countryId for the current pageNum. isShowToast only
     * controls the loading dialog. listFlag, gtRefresh or gtLoad, decides whether the results
     * replace or extend cityList.
     */
    private void getTHoneCity(boolean isShowToast, final String listFlag) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/foreigncountry/foreigncity.do?method=queryCityList",
                ParamBuilder.buildParam()
                        .append(ParseParams.P_PAGENUM, pageNum + "")
                        .append(ParseParams.P_PAGESIZE, "10")
                        .append("country", countryId)
                        .toHashMap(), new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject dataObject = response.getDataObject();
                            LogUtil.e("data", dataObject.toString() + "");
                            ListMoreModel listMoreModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                            // The hasMore value from this reply decides whether the next mLoad
                            // sends a request.
                            hasMore = listMoreModel.isHasMore();
                            if (listFlag.equals("gtRefresh")) {
                                // A refresh discards earlier pages, while a load keeps them and
                                // adds below.
                                cityList = new ArrayList<THomeRecomdModel>();
                            }
                            JSONArray jsonArray;
                            try {
                                // The rows arrive as a JSON string inside the reply and are parsed
                                // one item at a time. A parse error stops at the failing item and
                                // keeps the rows already added.
                                jsonArray = new JSONArray(listMoreModel.getList());
                                THomeRecomdModel tHomeRecomdModel;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    tHomeRecomdModel = JSONUtil.fromJSON(jsonArray.getJSONObject(i), THomeRecomdModel.class);
                                    cityList.add(tHomeRecomdModel);
                                }
                                // Reached only when every item parsed. A refresh attaches a new
                                // adapter over the new list, and a load notifies the adapter that
                                // already holds the appended list.
                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new THomeCityAdapter(mContext, cityList);
                                    mPullRefreshView.setAdapter(mAdapter);
                                } else if (listFlag.equals("gtLoad")) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // When parsing fails during a refresh, the new adapter is still
                                // attached, showing only the rows parsed before the error,
                                // possibly none. The pages from before the refresh are therefore
                                // no longer shown.
                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new THomeCityAdapter(mContext, cityList);
                                    mPullRefreshView.setAdapter(mAdapter);
                                }
                            }
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            // On a server error reply, show its message and undo mLoad's page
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
                        mLoadingDialog.dismiss();
                        // A transport failure rolls back a load's page advance like an error reply
                        // does, but shows no message.
                        if (listFlag.equals("gtLoad")) {
                            pageNum--;
                        }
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
