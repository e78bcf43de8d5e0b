/*
 * Shows a pull-to-refresh list of packages that can be bought, loaded from the server. onCreate
 * shows the loading dialog and sends the request. On a successful response the data object is
 * mapped to a ListModel and stored in the public data cache under "HOME_PACKAGE". initPackageList
 * then reads it back from that cache, parses its list string and installs a fresh adapter. Pulling
 * down calls mRefresh, which repeats the request without the dialog. The shared cache key is the
 * only handoff between the callback and initPackageList, so both must use the same key.
 */
package com.lorretec.gt.app.ui.pay;

import android.os.Bundle;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshListFragmentActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.PackageModel;
import com.lorretec.gt.app.ui.model.base.ListModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyPackageActivity extends BaseRefreshListFragmentActivity{
    private List<PackageModel> mPackageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buypackage);
        // 初始化actionbar
        initActionBar(this.getString(R.string.title_buypackage));
        // 初始化PullToRefreshListView
        initRefreshList();
        // 设置下拉和上拉时的模式
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 请求数据
        getPackageList(true);
    }

    /**
     * 初始化数据，每次请求完数据走此方法
     */
    private void initPackageList() {
        // A new list and adapter are built on every call, so a response replaces the earlier rows
        // instead of adding to them; with nothing cached the list stays empty.
        mPackageList = new ArrayList<PackageModel>();
        ListModel listModel = (ListModel) CacheManager.getPublicDataCache().getCache("HOME_PACKAGE");
        if(listModel != null){
            try {
                // The cached list field holds the array as a JSON string; because the catch sits
                // outside the loop, a bad entry stops parsing there and keeps the items already
                // added.
                JSONArray array = new JSONArray(listModel.getList());
                for(int i =0 ;i<array.length();i++){
                    PackageModel packageModel = JSONUtil.fromJSON(array.getJSONObject(i), PackageModel.class);
                    mPackageList.add(packageModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter holds this same list object, so the rows shown are exactly what was parsed
        // above.
        mAdapter = new BuyPackageAdapter(mPackageList,mContext,mLoadingDialog);
        mPullRefreshView.setAdapter(mAdapter);
    }

    protected int getRefreshListRes() {
        return R.id.pullRefreshList_buypackage;
    }

    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    /**
     * Pull-down path: requests again with isShow false, so the loading dialog is not opened.
     */
    protected void mRefresh() {
        getPackageList(false);
    }

    protected void mLoad() {
    }

    protected void initHeadView(View headView) {
    }

    protected void initFootView(View footView) {
    }

    protected void initEmptyView(View emptyView) {
    }

    /**
     * 初始化Adapter
     */
    protected void initAdapter() {
        // Starts the adapter on an empty list until the first response arrives.
        mPackageList = new ArrayList<PackageModel>();
        mAdapter = new BuyPackageAdapter(mPackageList, mContext,mLoadingDialog);
    }

    /**
     * @param isShow 是否需要打开dialog
     */
    private void getPackageList(boolean isShow) {
        if (isShow) {
            mLoadingDialog.showDialog();
        }

        // The request goes out with no parameters, and the activity is cast to
        // BaseFragmentActivity as its owner.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/translation/package.do?method=queryPackageList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null ) {
                    LogUtil.error("response",""+response.toString());
                    // Only a successful response replaces the cache and rebuilds the list;
                    // otherwise the rows already shown stay.
                    if(response.isSuccess()){
                        JSONObject dataObject = response.getDataObject();
                        ListModel  dataModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                        CacheManager.getPublicDataCache().putCache("HOME_PACKAGE", dataModel);
                        initPackageList();


                    }
                }
                // Runs on every response, successful or not, so the pull indicator and dialog
                // always stop, even when the dialog was never shown.
                mPullRefreshView.onRefreshComplete();
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                // A failed request also ends both the dialog and the pull indicator, leaving the
                // current rows.
                mLoadingDialog.dismiss();
                mPullRefreshView.onRefreshComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the left-in, right-out animation on every close, including when the adapter
        // finishes this screen after an order is submitted.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPackageList = null;
        mContext =null;
    }
}
