/*
 * Pages through the user's favourite sights, ten per request, into a pull-to-refresh view.
 * mPullRefreshView, mAdapter, pageNum, hasMore and mLoadingDialog are not declared in this class
 * and are inherited from BaseRefreshGridHolderFragment. The first time the fragment becomes
 * visible it loads page 1 behind the loading dialog. A refresh reloads page 1 and replaces the
 * list and adapter, while a load fetches the next page and appends it to the current list. Tapping
 * a row opens SightDetailActivity with that item's target as "id".
 */
package com.lorretec.gt.app.ui.mine.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshGridHolderFragment;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.common.dialog.LoadingDialog;
import com.lorretec.gt.app.ui.model.CollectModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.thome.SightDetailActivity;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.widget.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 收藏景点
 */
public class CollectSightFra extends BaseRefreshGridHolderFragment {
    /**
     * Replaced by a new list on every refresh. Any adapter built on the old list must be replaced
     * too, which getCollect does.
     */
    private List<CollectModel> sightList;
    /**
     * Argument key for the index passed to newInstance; its value is this class's simple name.
     */
    protected static final String BUNDLE_FRAGMENT_INDEX = CollectSightFra.class.getSimpleName();

    /**
     * Stores index in the arguments bundle, which the platform keeps when the fragment is
     * recreated.
     */
    public static CollectSightFra newInstance(int index) {
        CollectSightFra fragment = new CollectSightFra();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_FRAGMENT_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fra_collectsight, null);
    }

    @Override
    protected void initFirstVisibleData() {
        // Context and dialog must exist before getCollect, which shows and dismisses
        // mLoadingDialog. Passing true shows the dialog for this first load only.
        mContext = getActivity();
        mLoadingDialog = new LoadingDialog(mContext);
        pageNum = 1;
        getCollect(true, "gtRefresh");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initRefreshList();
        // BOTH lets the list be pulled from its top and its bottom end.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext, SightDetailActivity.class);
                // Reads the fragment's current sightList by position, which matches the rows
                // because the adapter is built on that same list.
                in.putExtra("id", sightList.get(position).getTarget());
                mContext.startActivity(in);
            }
        });
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_collectsight;
    }

    @Override
    protected void mRefresh() {
        // Resets to page 1 without the dialog. The gtRefresh flag makes getCollect replace the
        // list instead of appending to it.
        pageNum = 1;
        getCollect(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // pageNum is advanced before the request, and getCollect rolls it back if the request
        // fails. When the server reported no more pages, this only toasts and stops the pull
        // indicator.
        if (hasMore) {
            pageNum++;
            getCollect(false, "gtLoad");
        } else {
            ToastUtil.show(mContext, getString(R.string.default_data_none));
            mPullRefreshView.onRefreshComplete();
        }
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    @Override
    protected void initAdapter() {
        // Starts empty; getCollect installs a new list and adapter on each refresh.
        sightList = new ArrayList<>();
        mAdapter = new CollectSightAdapter(sightList, mContext, mLoadingDialog);
    }

    @Override
    protected void initEmptyView(View emptyView) {
    }

    /**
     * Fetches page pageNum of scenic favourites. listFlag decides how results are merged:
     * "gtRefresh" replaces the list and "gtLoad" appends to it. It also decides whether a failure
     * undoes the page increment. Example: after pages 1 and 2, a pull-up sets pageNum to 3. If
     * that request fails, pageNum returns to 2, so the next pull-up asks for page 3 again.
     */
    private void getCollect(boolean isShowToast, final String listFlag) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        ParamBuilder.buildParam();

        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/favorite.do?method=queryList", ParamBuilder.buildParam()
                .append(ParseParams.P_PAGENUM, pageNum + "")
                .append(ParseParams.P_PAGESIZE, "10")
                .append("type", "scenic").toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response.isSuccess()) {
                    JSONObject dataObject = response.getDataObject();
                    LogUtil.e("data", dataObject.toString() + "");
                    ListMoreModel listMoreModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                    // The server's hasMore gates the next mLoad.
                    hasMore = listMoreModel.isHasMore();
                    if (listFlag.equals("gtRefresh")) {
                        // A new list is started for the refreshed page. The adapter keeps showing
                        // the previous list until it is replaced after parsing below.
                        sightList = new ArrayList<>();
                        mAdapter.notifyDataSetChanged();
                    }
                    try {
                        // getList is parsed as a JSON array; each element becomes a CollectModel
                        // appended in server order.
                        JSONArray voids = new JSONArray(listMoreModel.getList());
                        for (int i = 0; i < voids.length(); i++) {
                            CollectModel collectModel = JSONUtil.fromJSON(voids.getJSONObject(i), CollectModel.class);
                            sightList.add(collectModel);
                        }
                        // A refresh installs a new adapter over the new list. A load only
                        // notifies, because the current adapter already holds sightList.
                        if (listFlag.equals("gtRefresh")) {
                            mAdapter = new CollectSightAdapter(sightList, mContext, mLoadingDialog);
                            mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
                        } else if (listFlag.equals("gtLoad")) {
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On bad JSON, a refresh still installs an adapter over whatever entries
                        // parsed before the error, so the previous page's rows are not left on
                        // screen.
                        if (listFlag.equals("gtRefresh")) {
                            mAdapter = new CollectSightAdapter(sightList, mContext, mLoadingDialog);
                            mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
                        }
                    }
                    mLoadingDialog.dismiss();
                } else {
                    // A rejected load undoes the increment made in mLoad; a refresh already uses
                    // page 1.
                    if (listFlag.equals("gtLoad")) {
                        pageNum--;
                    }
                    mLoadingDialog.dismiss();
                    Tools.showToast(response.getErrorMessage());
                }
                // Stops the pull indicator after both the success and the server-error branches.
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onFailure(Exception ex) {
                if (listFlag.equals("gtLoad")) {
                    pageNum--;
                }
                mLoadingDialog.dismiss();
                // Applies the no-network empty view to the refreshable list.
                ViewUtil.setNoNetEmptyView(mContext, mPullRefreshView, mPullRefreshView.getRefreshableView().getEmptyView());
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onComplete() {
                // Also hides the dialog, whichever of the other callbacks ran.
                mLoadingDialog.dismiss();
            }
        });
    }
}
