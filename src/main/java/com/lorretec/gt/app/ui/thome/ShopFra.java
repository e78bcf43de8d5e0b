/*
 * Shows a paged list of shops for the value passed as the fragment argument, in the
 * pull-to-refresh view managed by the base refresh fragment. pageNum and hasMore come from the
 * base class. The first visible load, a pull-down refresh and a pull-up load all call getShopList
 * with a flag that shapes how the reply is used. A refresh reply builds a new list and a new
 * ShopAdapter, while a load reply appends to the current list and notifies the adapter. Each
 * request asks for ten items.
 */
package com.lorretec.gt.app.ui.thome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.lorretec.gt.app.ui.model.SightModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.widget.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网店
 */
public class ShopFra extends BaseRefreshGridHolderFragment {
    /**
     * 保存Fragment的Bundle标签
     */
    protected static final String BUNDLE_FRAGMENT_INDEX = ShopFra.class
            .getSimpleName();
    /**
     * Read from the argument in onActivityCreated and sent as the city parameter of every list
     * request.
     */
    private String city;
    /**
     * Replaced by a new list on each refresh reply. Since the adapter keeps the list it was built
     * with, a new adapter is installed whenever this field is replaced.
     */
    private List< SightModel> shopList;
    /**
     * These flags tell the reply handler whether to replace or append. They are compared with
     * equals.
     */
    protected final String FLAG_REFRESH = "gtRefresh";
    protected final String FLAG_LOAD = "gtLoad";

    public ShopFra() {
    }

    /**
     * 实例化Fragment
     *
     * @param index 保存Fragment的Bundle标签
     * @return 返回一个Bundle封装了index的Fragment
     */
    public static ShopFra newInstance(String index) {
        // The index is stored under BUNDLE_FRAGMENT_INDEX and read back later as city, so
        // fragments created without this method have no arguments.
        final ShopFra fragment = new ShopFra();
        final Bundle args = new Bundle();
        args.putString(BUNDLE_FRAGMENT_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fra_shop, container, false);
    }

    @Override
    protected void initFirstVisibleData() {
        LogUtil.e("first", "first");
        // Starts again from page one. This is the only request path that shows the loading dialog.
        pageNum = 1;
        getShopList(true, FLAG_REFRESH);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.error("shop", "shop");
        initRefreshList();
        Bundle bundle = getArguments();
        // Requires arguments such as those set by newInstance, because getArguments would
        // otherwise be null.
        city = bundle.getString(BUNDLE_FRAGMENT_INDEX);
        LogUtil.e("city", "" + city);
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_shop;
    }

    @Override
    protected void mRefresh() {
        pageNum = 1;
        getShopList(false, FLAG_REFRESH);
    }

    @Override
    protected void mLoad() {
        // hasMore holds the value from the last successful reply. When it is false, the pull ends
        // with a toast and no request is sent.
        if (hasMore) {
            // The page number is raised before the request, and a failed request lowers it again.
            pageNum++;
            getShopList(false, FLAG_LOAD);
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
        shopList = new ArrayList<>();
        // A placeholder adapter over an empty list. The first refresh reply replaces both the list
        // and the adapter.
        mAdapter = new ShopAdapter(shopList, mContext);
    }

    @Override
    protected void initEmptyView(View emptyView) {
    }

    /**
     * 商铺列表数据请求
     *
     * @param isShowToast 请求过程中，是否显示加载圈
     */
    private void getShopList(boolean isShowToast, final String FLAG) {
        if (isShowToast)
            mLoadingDialog.showDialog();
        // pageNum is read while the request is built, so the increment made in mLoad is already
        // included.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/foreigncountry/storeinfo.do?method=queryStoreinfoList",
                ParamBuilder.buildParam()
                        .append(ParseParams.P_PAGENUM, pageNum + "")// 分页页码从1开始
                        .append(ParseParams.P_PAGESIZE, "10")
                        .append("city", city).toHashMap(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject data = response.getDataObject();
                            LogUtil.e("data", "" + data.toString());
                            final ListMoreModel listMoreModel = JSONUtil.fromJSON(data, ListMoreModel.class);
                            // Every successful reply updates hasMore, whether it came from a
                            // refresh or a load.
                            hasMore = listMoreModel.isHasMore();
                            if (FLAG.equals(FLAG_REFRESH)) {
                                // A refresh starts a new list instead of clearing the old one. The
                                // current adapter keeps showing the old list until it is replaced
                                // below.
                                shopList = new ArrayList<>();
                            }
                            try {
                                // Each element of the list field is parsed into a SightModel and
                                // appended. For a load this is the list the current adapter
                                // already holds, so notifyDataSetChanged is enough.
                                JSONArray jsonArray = new JSONArray(listMoreModel.getList());
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    SightModel tHomeRecomdModel = JSONUtil.fromJSON(jsonArray.getJSONObject(j), SightModel.class);
                                    shopList.add(tHomeRecomdModel);
                                }
                                if (FLAG.equals(FLAG_REFRESH)) {
                                    mAdapter = new ShopAdapter(shopList, mContext);
                                    mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
                                } else if (FLAG.equals(FLAG_LOAD)) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (FLAG.equals(FLAG_REFRESH)) {
                                    mAdapter = new ShopAdapter(shopList, mContext);
                                    mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
                                }
                            }
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();
                            Tools.showToast(response.getErrorMessage());
                            if (FLAG.equals(FLAG_LOAD)) {
                                pageNum--;
                            }
                        }
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        if (FLAG.equals(FLAG_LOAD)) {
                            pageNum--;
                        }
                        mLoadingDialog.dismiss();
                        // A transport failure swaps in the no-network empty view and leaves the
                        // list contents as they were.
                        ViewUtil.setNoNetEmptyView(mContext, mPullRefreshView,
                                mPullRefreshView.getRefreshableView().getEmptyView());
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        // Each branch above already dismisses the dialog, so dismissing it again
                        // here changes nothing when it is closed.
                        mLoadingDialog.dismiss();
                    }
                });

    }


}
