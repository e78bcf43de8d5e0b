/*
 * Lists the cities of one country, identified by the "countryId" and "countryName" intent extras,
 * in a pull-to-refresh list. Results are fetched ten per page. The overridden hooks give the base
 * class the list id, the empty-view layout and the adapter. mRefresh restarts at page one and
 * mLoad advances a page. Both call getTHoneCity with the page number held in the inherited
 * pageNum. On a response, a refresh replaces the list and the adapter, while a load appends and
 * notifies the adapter. A failed load rolls pageNum back. The hasMore flag from each response
 * decides whether mLoad asks for another page.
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
import com.lorretec.gt.app.ui.widget.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class THomeCityListActivity extends BaseRefreshListFragmentActivity {
    private List<THomeRecomdModel> cityList;
    private String countryId;
    private String countryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thomecity);
        countryId = getIntent().getStringExtra("countryId");
        countryName = getIntent().getStringExtra("countryName");
        initActionBar(countryName);
        initRefreshList();
        // Mode.BOTH enables pulling from the top and from the bottom, which lets the list both
        // refresh and load more.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pageNum = 1;
        // Only this first load passes true, so only it shows the loading dialog; the "gtRefresh"
        // flag makes the result replace the list.
        getTHoneCity(true, "gtRefresh");

    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_nohomecity;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    @Override
    protected void mRefresh() {
        pageNum = 1;
        // Resets to page one without the loading dialog; the pull indicator ends in the callback
        // through onRefreshComplete.
        getTHoneCity(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // hasMore holds the value from the last successful response. When it is false, no request
        // is sent and onRefreshComplete must be called here to end the pull.
        if (hasMore) {
            // Incremented before the request; on failure the callbacks subtract one again, so a
            // failed request for page 3 leaves pageNum at 2.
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
        // Starts empty; the first "gtRefresh" response replaces both this list and the adapter.
        cityList = new ArrayList<THomeRecomdModel>();
        mAdapter = new THomeCityListAdapter(mContext, cityList);

    }

    /**
     * isShowToast controls the loading dialog rather than a toast. listFlag is "gtRefresh" to
     * replace the list or "gtLoad" to append to it. Each request asks for page pageNum with a page
     * size of 10 for countryId.
     */
    private void getTHoneCity(final boolean isShowToast, final String listFlag) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/foreigncountry/foreigncity.do?method=queryCityList",
                ParamBuilder.buildParam().append(ParseParams.P_PAGENUM, pageNum + "").append(ParseParams.P_PAGESIZE, 10 + "")
                        .append("country", countryId).toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject dataObject = response.getDataObject();
                            LogUtil.e("data", dataObject.toString() + "");
                            ListMoreModel listMoreModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);

                            // Set before the items are parsed, so it updates even if parsing fails
                            // below.
                            hasMore = listMoreModel.isHasMore();
                            if (listFlag.equals("gtRefresh")) {
                                // A refresh starts a new list. A load appends to the current list,
                                // which the current adapter already holds because each refresh
                                // builds the list and the adapter together.
                                cityList = new ArrayList<THomeRecomdModel>();
                            }
                            try {
                                // A list that does not parse as a JSON array throws JSONException
                                // and skips the loop.
                                JSONArray array = new JSONArray(listMoreModel.getList());
                                for (int i = 0; i < array.length(); i++) {
                                    THomeRecomdModel tHomeRecomdModel = JSONUtil.fromJSON(array.getJSONObject(i), THomeRecomdModel.class);

                                    cityList.add(tHomeRecomdModel);
                                }

                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new THomeCityListAdapter(mContext, cityList);
                                    mPullRefreshView.setAdapter(mAdapter);
                                } else if (listFlag.equals("gtLoad")) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // On a refresh, any items parsed before the error are still shown.
                                // For example, if item 4 of 10 is malformed, the new adapter shows
                                // the first 3.
                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new THomeCityListAdapter(mContext, cityList);
                                    mPullRefreshView.setAdapter(mAdapter);
                                }
                            }

                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            Tools.showToast(response.getErrorMessage());
                            if (listFlag.equals("gtLoad")) {
                                // A failed load gives back the page taken in mLoad, so the next
                                // pull asks for it again.
                                pageNum--;
                            }
                        }
                        // Ends the pull indicator whether or not the server reported success.
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        if (listFlag.equals("gtLoad")) {
                            pageNum--;
                        }
                        // Replaces the list's empty view with the no-network one, which is visible
                        // only while the list is empty.
                        ViewUtil.setNoNetEmptyView(mContext, mPullRefreshView, mPullRefreshView.getRefreshableView().getEmptyView());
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
        // Same slide-out animation as the other screens, applied after super.finish.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy together with the intent values and the inherited
        // mContext.
        cityList = null;
        countryId = null;
        countryName = null;
        mContext = null;
    }
}
