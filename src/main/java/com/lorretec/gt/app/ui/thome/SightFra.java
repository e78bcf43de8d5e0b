/*
 * Shows a paged, pull-to-refresh list of sights for one city, which arrives as the fragment
 * argument. onActivityCreated loads page 1 behind a loading dialog. Pulling down reloads page 1,
 * and pulling up asks for the next page while the server reports more. getSightList sends the page
 * number, a fixed page size of 10 and the city. A refresh then replaces the list and sets a new
 * SightAdapter, while a load appends to the same list and notifies the current adapter. pageNum,
 * hasMore, mAdapter and mPullRefreshView are inherited from BaseRefreshListFragment.
 */
package com.lorretec.gt.app.ui.thome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshListFragment;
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

public class SightFra extends BaseRefreshListFragment {

    /**
     * This key is the class's simple name. newInstance stores the city under it, and
     * onActivityCreated reads it back.
     */
    protected final static String BUNDLE_FRAGMENT_INDEX = SightFra.class.getSimpleName();

    private List<SightModel> sightList;

    private String city;


    /**
     * index becomes the city value sent with every list request.
     */
    public static SightFra newInstance(String index) {
        SightFra fragment = new SightFra();
        Bundle args = new Bundle();
        args.putString(BUNDLE_FRAGMENT_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fra_sight, container, false);

        return view;

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every request casts mContext to BaseFragmentActivity, so the host activity must be one.
        mContext = getActivity();
        initRefreshList();
        city = getArguments().getString(BUNDLE_FRAGMENT_INDEX);
        pageNum = 1;
        // The first load passes true to show the loading dialog, while later refreshes and loads
        // rely on the pull indicator.
        getSightList(true, "gtRefresh");
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_sight;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    @Override
    protected void mRefresh() {
        // Resetting to 1 together with the gtRefresh flag makes the callback throw away the old
        // rows.
        this.pageNum = 1;
        getSightList(false, "gtRefresh");
    }

    @Override
    protected void mLoad() {
        // pageNum is advanced before the request, and a failed request rolls it back so the next
        // pull retries the same page. With no more data, the pull indicator is stopped right away.
        if (hasMore) {
            ++this.pageNum;
            getSightList(false, "gtLoad");
        } else {
            ToastUtil.show(mContext, getString(R.string.default_data_none));
            mPullRefreshView.onRefreshComplete();
        }
    }

    @Override
    protected void initEmptyView(View emptyView) {
    }

    @Override
    protected void initAdapter() {
        this.sightList = new ArrayList<>();
        // Starts with an empty list. The first gtRefresh response replaces both the list and the
        // adapter.
        this.mAdapter = new SightAdapter(sightList, mContext);
    }

    private void getSightList(boolean isShowToast, final String listFlag) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        RequestHelper.sendAsyncRequest(((BaseFragmentActivity) mContext), "/rest/foreigncountry/scenicinfo.do?method=queryScenicinfoList",
                ParamBuilder.buildParam()
                        .append(ParseParams.P_PAGENUM, "" + this.pageNum)
                        .append(ParseParams.P_PAGESIZE, "10")
                        .append("city", this.city)
                        .toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject dataObject = response.getDataObject();
                            LogUtil.e("data", "" + dataObject.toString());
                            ListMoreModel listMoreModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                            // The server's hasMore decides whether the next pull-up sends a
                            // request at all.
                            hasMore = listMoreModel.isHasMore();
                            if (listFlag.equals("gtRefresh")) {
                                // A refresh builds a new list instead of clearing the old one, so
                                // the old adapter keeps its rows until the new adapter is set
                                // below.
                                sightList = new ArrayList<>();
                            }

                            JSONArray array;
                            try {
                                // list holds the items as a JSON array string, and each element
                                // becomes a SightModel appended in server order. Example: on page
                                // 2 with 10 items, rows 11 to 20 are appended after the first 10.
                                array = new JSONArray(listMoreModel.getList());
                                for (int i = 0; i < array.length(); i++) {
                                    SightModel tHomeRecomdModel = JSONUtil.fromJSON(array.getJSONObject(i), SightModel.class);
                                    sightList.add(tHomeRecomdModel);
                                }

                                if (listFlag.equals("gtRefresh")) {
                                    // A new list needs a new adapter because SightAdapter keeps a
                                    // reference to the list it was given. For a load, the same
                                    // list has grown, so notifying the adapter is enough.
                                    mAdapter = new SightAdapter(sightList, mContext);
                                    mPullRefreshView.setAdapter(mAdapter);
                                } else if (listFlag.equals("gtLoad")) {
                                    mAdapter.notifyDataSetChanged();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // If parsing fails part-way, a refresh still shows the items added
                                // before the error. A load keeps its added rows without a notify.
                                if (listFlag.equals("gtRefresh")) {
                                    mAdapter = new SightAdapter(sightList, mContext);
                                    mPullRefreshView.setAdapter(mAdapter);
                                }
                            }
                            mLoadingDialog.dismiss();

                        } else {
                            mLoadingDialog.dismiss();
                            Tools.showToast(response.getErrorMessage());
                            if (listFlag.equals("gtLoad")) {
                                // Undoes mLoad's increment so the next pull-up asks for this page
                                // again.
                                --pageNum;
                            }
                        }
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        if (listFlag.equals("gtLoad")) {
                            --pageNum;
                        }
                        // Any network failure, on refresh or on load, swaps in the no-network
                        // empty view.
                        ViewUtil.setNoNetEmptyView(mContext, mPullRefreshView, mPullRefreshView.getRefreshableView().getEmptyView());
                        mPullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }
}
