/*
 * Paged grid of store favourites, ten per page, loaded from favorite queryList with type store.
 * The base fragment calls initFirstVisibleData for the first load with the dialog, mRefresh on
 * pull-down and mLoad on pull-up. getCollect fetches a page and then either rebuilds sightList and
 * the adapter on a refresh, or appends on a load; after a failed load it takes pageNum back.
 * Tapping a cell opens ShopDetailActivity with the record's target as "id", and the adapter may
 * remove rows from the same list.
 */
package com.lorretec.gt.app.ui.mine.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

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
import com.lorretec.gt.app.ui.thome.ShopDetailActivity;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.widget.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectShopFra extends BaseRefreshGridHolderFragment {
    /**
     * Argument key, equal to the class's simple name.
     */
    protected static final String BUNDLE_FRAGMENT_INDEX = CollectShopFra.class.getSimpleName();
    private List<CollectModel> sightList;

    public static CollectShopFra newInstance(int index) {
        CollectShopFra f = new CollectShopFra();
        Bundle args = new Bundle();
        // Keeps the index in the arguments bundle under BUNDLE_FRAGMENT_INDEX.
        args.putInt(BUNDLE_FRAGMENT_INDEX, index);
        f.setArguments(args);
        return f;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fra_collectshop, null);
    }


    @Override
    protected void initFirstVisibleData() {
        pageNum = 1;
        // The first visible load shows the loading dialog, unlike refresh and paging.
        getCollect(true,"gtRefresh");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContext is the host activity; getCollect and the adapter cast it to
        // BaseFragmentActivity.
        mContext = getActivity();

        initRefreshList();
        // BOTH turns on both pull-down, which leads to mRefresh, and pull-up, which leads to
        // mLoad.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in=new Intent(mContext, ShopDetailActivity.class);
                // The position indexes sightList directly, which lines up with the grid because
                // each adapter built here is given this same list.
                in.putExtra("id", sightList.get(position).getTarget());
                mContext.startActivity(in);

            }
        });

    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_collectshop;
    }

    @Override
    protected void mRefresh() {
        pageNum = 1;
        getCollect(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // hasMore is from the last successful page. When it is false, the indicator is closed
        // right away and no request is sent.
        if (hasMore) {
            // The page is raised first and wound back in the callbacks if the load fails.
            pageNum++;
            getCollect(false, "gtLoad");
        }else {
            ToastUtil.show(mContext, getString(R.string.default_data_none));
            mPullRefreshView.onRefreshComplete();
        }

    }

    @Override
    protected int getRefreshListEmptyRes() {
        // Layout id handed to the base class for the empty state.
        return R.layout.empty_data;
    }

    @Override
    protected void initAdapter() {
        // Starts empty; the first refresh replaces the list and the adapter.
        sightList = new ArrayList<>();
        mAdapter = new CollectShopAdapter(sightList, mContext,mLoadingDialog);
    }

    @Override
    protected void initEmptyView(View emptyView) {
    }

    /**
     * 获取收藏列表
     */
    private void getCollect(boolean isShowToast, final String listFlag) {
        // isShowToast only controls the dialog. "gtRefresh" restarts the grid at the current
        // pageNum, and "gtLoad" appends that page.
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        ParamBuilder.buildParam();
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,"/rest/business/favorite.do?method=queryList",
                ParamBuilder.buildParam().append(ParseParams.P_PAGENUM, pageNum + "").append(ParseParams.P_PAGESIZE, "10").append("type", "store").toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(final ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject result = response.getDataObject();
                            LogUtil.e("data", result.toString() + "");
                            ListMoreModel listMoreModel= JSONUtil.fromJSON(result, ListMoreModel.class);
                            // hasMore is set before parsing, so paging follows the server's flag
                            // even if the list fails to parse.
                            hasMore=listMoreModel.isHasMore();
                            if (listFlag.equals("gtRefresh")) {
                                // sightList is replaced rather than cleared. The current adapter
                                // keeps the previous list until a new adapter is built around this
                                // one below.
                                sightList = new ArrayList<>();
                                mAdapter.notifyDataSetChanged();
                            }

                            try {
                                JSONArray jsonArray=new JSONArray(listMoreModel.getList());
                                for (int i=0;i<jsonArray.length();i++){
                                    CollectModel collectModel = JSONUtil.fromJSON(jsonArray.getJSONObject(i), CollectModel.class);
                                    sightList.add(collectModel);
                                }
                                if (listFlag.equals("gtRefresh")) {
                                    // The new adapter shares sightList and the same dialog, so its
                                    // removals and the item click read one list.
                                    mAdapter = new CollectShopAdapter(sightList, mContext,mLoadingDialog);
                                    mPullRefreshView.getRefreshableView()
                                            .setAdapter(mAdapter);
                                } else if (listFlag.equals("gtLoad")) {
                                    mAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // After a parse error, a refresh still sets an adapter over the
                                // rows parsed so far, so the grid stops showing the previous list.
                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new CollectShopAdapter(sightList, mContext,mLoadingDialog);
                                    mPullRefreshView.getRefreshableView()
                                            .setAdapter(mAdapter);
                                }
                            }

                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            Tools.showToast(response.getErrorMessage());
                            if (listFlag.equals("gtLoad")) {
                                // A failed load gives back its page number, so the next pull asks
                                // for the same page.
                                pageNum--;
                            }
                        }

                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        if (listFlag.equals("gtLoad")) {
                            pageNum--;
                        }
                        // On a network failure the grid's empty view is switched to the no-network
                        // one before the indicator closes.
                        ViewUtil.setNoNetEmptyView(mContext, mPullRefreshView, mPullRefreshView.getRefreshableView()
                                .getEmptyView());
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Dismisses again after onSuccess or onFailure have run.
                        mLoadingDialog.dismiss();
                    }
                });
    }
}
