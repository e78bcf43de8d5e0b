/*
 * Shows the current user's favorites of type translator in a pull-to-refresh grid, ten items per
 * page. The first visible load, a pull-down and a pull-up all go through getCollect. The calls
 * differ only in whether a loading dialog is shown and whether the reply replaces or extends
 * sightList. The inherited pageNum and hasMore carry paging state between calls: a refresh resets
 * pageNum to 1, and a load advances it only while the last reply said more exist. Tapping a cell
 * opens TranerIntroActivity for that item's target.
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
import com.lorretec.gt.app.ui.model.CollectModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.tranerintro.TranerIntroActivity;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.widget.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectTranerFra extends BaseRefreshGridHolderFragment {

    /**
     * Argument key, equal to the class's simple name, under which newInstance stores the index.
     */
    protected static final String BUNDLE_FRAGMENT_INDEX = CollectTranerFra.class
            .getSimpleName();// 标识

    public static CollectTranerFra newInstance(int index) {
        // Saving the index in the arguments bundle keeps it when the system recreates the
        // fragment.
        CollectTranerFra fragment = new CollectTranerFra();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_FRAGMENT_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout attributes are not applied
        // here.
        return inflater.inflate(R.layout.fra_collecttraner, null);
    }

    @Override
    protected void initFirstVisibleData() {
        // Only this first load shows the loading dialog; later pull-down refreshes pass false and
        // show just the pull indicator.
        pageNum = 1;
        getCollect(true, "gtRefresh");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        initRefreshList();
        // Enables pulling from both the top and the bottom, so paging by pull-up is possible.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent(mContext, TranerIntroActivity.class);
                // Position indexes sightList directly. This matches what the grid shows because
                // every refresh binds a new adapter to the same list object that sightList then
                // refers to.
                in.putExtra(ParseParams.P_TID, sightList.get(position).getTarget());
                startActivity(in);
            }
        });
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_collecttraner;
    }

    @Override
    protected void mRefresh() {
        // Pull-down restarts at page 1 without the dialog; the reply replaces the shown items.
        pageNum = 1;
        getCollect(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // hasMore comes from the last successful reply. For example, once a page reports no more,
        // a pull-up sends no request and only shows the toast and closes the indicator.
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

    /**
     * Items shown by the grid; replaced by a new list on each successful refresh and appended to
     * on each load.
     */
    private List<CollectModel> sightList;

    @Override
    protected void initAdapter() {
        // The adapter holds this same list, so items added to it appear after
        // notifyDataSetChanged.
        sightList = new ArrayList<CollectModel>();
        mAdapter = new CollectTranerAdapter(sightList, mContext, mLoadingDialog);
    }

    @Override
    protected void initEmptyView(View emptyView) {
    }

    /**
     * Requests page pageNum with size 10 and type translator. listFlag "gtRefresh" replaces the
     * items and "gtLoad" appends them; isShowToast only decides whether the loading dialog opens.
     */
    private void getCollect(boolean isShowToast, final String listFlag) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/favorite.do?method=queryList",
                ParamBuilder.buildParam().append(ParseParams.P_PAGENUM, pageNum + "").append(ParseParams.P_PAGESIZE, "10").append("type", "translator").toHashMap(),
                new RequestCallback() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject dataObject = response.getDataObject();
                            LogUtil.e("data", "" + dataObject.toString());
                            ListMoreModel listMoreModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                            // Set before parsing, so it reflects this page even if parsing fails
                            // below.
                            hasMore = listMoreModel.isHasMore();
                            if (listFlag.equals("gtRefresh")) {
                                sightList = new ArrayList<CollectModel>();
                                sightList.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                            JSONArray array;
                            try {
                                // The list payload is read as a JSON array, and each element is
                                // mapped to a CollectModel in order.
                                array = new JSONArray(listMoreModel.getList());
                                for (int i = 0; i < array.length(); i++) {
                                    CollectModel collectModel = JSONUtil.fromJSON(array.getJSONObject(i), CollectModel.class);
                                    sightList.add(collectModel);
                                }
                                if (listFlag.equals("gtRefresh")) {
                                    // A refresh binds a new adapter over the new list. A load only
                                    // needs a notify, because the existing adapter already holds
                                    // the grown list.
                                    mAdapter = new CollectTranerAdapter(sightList, mContext, mLoadingDialog);
                                    mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
                                } else if (listFlag.equals("gtLoad")) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // On a parse error, items parsed before the bad element stay in
                                // the list, and a refresh still binds them.
                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new CollectTranerAdapter(sightList, mContext, mLoadingDialog);
                                    mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
                                }
                            }
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            if (listFlag.equals("gtLoad")) {
                                // A failed load rolls pageNum back, e.g. from 2 to 1, so the next
                                // pull-up asks for page 2 again.
                                pageNum--;
                            }
                            Tools.showToast(response.getErrorMessage());
                        }
                        // Closes the pull indicator after both successful and error replies.
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        if (listFlag.equals("gtLoad")) {
                            pageNum--;
                        }
                        // Switches the grid's empty view to its no-network form; it is what shows
                        // while the grid has no items.
                        ViewUtil.setNoNetEmptyView(mContext, mPullRefreshView, mPullRefreshView.getRefreshableView().getEmptyView());
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Also dismissed here, so the dialog closes whichever callbacks run.
                        mLoadingDialog.dismiss();
                    }
                });
    }
}
