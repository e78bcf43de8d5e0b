/*
 * Shows a paged list of comments whose targetId is the current user's id, fetched ten at a time
 * from /rest/comments.do?method=queryList. Base-class hooks drive it: initFirstVisibleData loads
 * page 1 behind a loading dialog, mRefresh reloads page 1 without the dialog, and mLoad asks for
 * the next page only while hasMore is true. getCommentList sends the request. Its callback either
 * rebuilds the list and adapter (gtRefresh) or appends to the list and notifies the adapter
 * (gtLoad). pageNum, hasMore, mAdapter, mPullRefreshView, mLoadingDialog and mContext are not
 * declared here and come from the base class.
 */
package com.lorretec.gt.app.ui.traner.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshListHolderFragment;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.model.CommentModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.tranerintro.CommentAdapter;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.user.CurrentUserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论视图
 */
public class CommentSightFra extends  BaseRefreshListHolderFragment{
    /**
     * Key under which newInstance stores the index argument; it equals the simple class name.
     */
    protected static final String BUNDLE_FRAGMENT_INDEX = CommentSightFra.class.getSimpleName();
    /**
     * The index goes through setArguments, so it is restored with the fragment when the system
     * recreates it, which a constructor argument would not be.
     */
    public static CommentSightFra newInstance(int index) {
        CommentSightFra fragment = new CommentSightFra();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_FRAGMENT_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Backing list for the adapter: initAdapter creates it, a refresh response replaces it with a
     * new list, and a load response appends to it.
     */
    private List<CommentModel> commentModels;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_commentsight, container, false);
        return view ;
    }

    @Override
    protected void initFirstVisibleData() {
        // Resetting to 1 makes this first request take the gtRefresh path, which starts the list
        // over; true here shows the loading dialog.
        pageNum=1;
        getCommentList(true,"gtRefresh");
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initRefreshList();
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_commentsight;
    }

    /**
     * No header, footer or empty-view layout id is given (each returns 0), and the three matching
     * init hooks below do nothing.
     */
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
        return 0;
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
    protected void mRefresh() {
        // Same reset as the first load, but false keeps the loading dialog hidden during a
        // pull-to-refresh.
        pageNum = 1;
        getCommentList(false,"gtRefresh");
    }

    @Override
    protected void mLoad() {
        // hasMore holds the last response's flag; when it is false no request is sent, so
        // onRefreshComplete must be called here or the list would stay in its loading state.
        if(hasMore) {
            // Incremented before sending; every failure path in the callback decrements it for
            // gtLoad, e.g. 2 → 3 → back to 2, so the next pull asks for page 3 again.
            pageNum++;
            getCommentList(false,"gtLoad");
        }
        else{
            ToastUtil.show(mContext,getString(R.string.default_data_none));
            mPullRefreshView.onRefreshComplete();
        }
    }
    @Override
    protected void initAdapter() {
        // Starts on an empty list; the first successful refresh swaps in a CommentAdapter built
        // over a new list.
        commentModels = new ArrayList<>();
        mAdapter = new CommentSightAdapter(commentModels,mContext);
    }
    /**
     * 获取评论列表
     * @param isShowDialog
     * @param listFlag
     */
    private void getCommentList(boolean isShowDialog,final String listFlag){
        if (isShowDialog){
            mLoadingDialog.showDialog();
        }
        // Page size is fixed at "10", and pageNum is sent as its decimal string.
        RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_PAGESIZE,"10").append(ParseParams.P_PAGENUM,pageNum+"");
        param.append("targetId", CurrentUserManager.getCurrentUid());
        // The cast needs the fragment's context to be a BaseFragmentActivity; any other host
        // throws ClassCastException here.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity)mContext,"/rest/comments.do?method=queryList", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if(response!=null) {
                    if (response.isSuccess()) {
                        LogUtil.error("comment", "success");
                        JSONObject dataObject = response.getDataObject();
                        ListMoreModel dataModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                        LogUtil.error("comment", dataObject.toString() + "");
                        try {
                            // If this or a later getJSONObject throws JSONException, the rest of
                            // the block is skipped, so entries added before the throw stay in the
                            // list and no adapter call is made. dismiss below still runs.
                            JSONArray jsonArray = new JSONArray(dataModel.getList());
                            hasMore = dataModel.isHasMore();
                            if (listFlag.equals("gtRefresh")) {
                                // A new list is created instead of clearing the old one, so the
                                // current adapter keeps showing the old data until it is replaced
                                // below.
                                commentModels = new ArrayList<>();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                CommentModel commentModel = JSONUtil.fromJSON(jsonObject1, CommentModel.class);
                                commentModels.add(commentModel);
                            }
                            if (listFlag.equals("gtRefresh")) {
                                // The list object changed, so a new adapter is built over it and
                                // set on the view. For gtLoad the same list grew in place, and
                                // notifying the current adapter is enough.
                                mAdapter = new CommentAdapter(commentModels,mContext);
                                mPullRefreshView.setAdapter(mAdapter);
                            } else {
                                if (listFlag.equals("gtLoad")) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The server reported failure: a load rolls pageNum back so the same page
                        // is asked for next time, and a refresh leaves it at 1.
                        LogUtil.error("comment", "fail");
                        if (listFlag.equals("gtLoad")) {
                            pageNum--;
                        }
                    }
                }else{
                    LogUtil.error("comment","fail");
                    if (listFlag.equals("gtLoad")) {
                        pageNum--;
                    }
                }
                // Runs on every onSuccess path, including a null response or a parse error, so the
                // dialog shown by the first load is always closed.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                // Request failure follows the same rule as the error branch above: close the
                // dialog and undo a load's page increment.
                mLoadingDialog.dismiss();
                LogUtil.error("comment","fail");
                if (listFlag.equals("gtLoad")) {
                    pageNum--;
                }
            }

            @Override
            public void onComplete() {
                // Ends the pull-to-refresh list's refreshing or loading state.
                mPullRefreshView.onRefreshComplete();
            }
        });
    }

}
