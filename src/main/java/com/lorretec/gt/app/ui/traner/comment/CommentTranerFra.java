/*
 * Loads the same comment list as CommentSightFra, with the same request, ten-per-page paging and
 * callback handling, but in the fra_commenttraner layout and starting with a CommentTranerAdapter.
 * The first visible load shows a loading dialog and fetches page 1. A pull-down reloads page 1
 * quietly. A pull-up fetches pageNum + 1 only while hasMore is true. A refresh response replaces
 * both list and adapter, while a load response appends to the list and notifies the adapter
 * already set. State such as pageNum, hasMore, mAdapter, mPullRefreshView and mLoadingDialog is
 * inherited from BaseRefreshListHolderFragment.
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
 * 评论教练视图
 */
public class CommentTranerFra extends BaseRefreshListHolderFragment{
    /**
     * Bundle key for the index passed to newInstance; it is this class's simple name.
     */
    protected static final String BUNDLE_FRAGMENT_INDEX = CommentTranerFra.class.getSimpleName();
    /**
     * The index travels in the fragment arguments, which the system keeps when it recreates the
     * fragment.
     */
    public static CommentTranerFra newInstance(int index) {
        CommentTranerFra fragment = new CommentTranerFra();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_FRAGMENT_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * List the adapter reads; it is replaced on each refresh response and appended to on each load
     * response.
     */
    private List<CommentModel> commentModels;
    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_commenttraner, container, false);
        LogUtil.error("error","error");
        return view ;
    }
    @Override
    protected void initFirstVisibleData() {
        // Page 1 and the gtRefresh flag make the callback build a fresh list; true shows the
        // loading dialog for this first fetch only.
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
        return R.id.pullRefreshList_commenttraner;
    }

    /**
     * Returns 0 for the header, footer and empty-view layouts; the init hooks for those views are
     * empty.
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
        pageNum = 1;//设置初始页面数
        // false skips the loading dialog for a pull-to-refresh.
        getCommentList(false,"gtRefresh");
    }

    @Override
    protected void mLoad() {
        // With no more pages, nothing is requested, a toast says there is no data, and the refresh
        // view is completed here because no callback will run.
        if(hasMore) {
            // Raised before sending; a failed load lowers it again, e.g. 4 → 5 → 4, so page 5 is
            // retried on the next pull.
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
        /**
         * 初始化适配器
         */
        commentModels = new ArrayList<>();
            // The adapter wraps the empty list; it is replaced by a CommentAdapter on the first
            // successful refresh.
            mAdapter = new CommentTranerAdapter(commentModels, mContext);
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
        LogUtil.error("comment","||");
        RequestParam param = ParamBuilder.buildParam();
        // Asks for page pageNum with a fixed size of 10; targetId is the current user's id.
        param.append(ParseParams.P_PAGESIZE,"10").append(ParseParams.P_PAGENUM,pageNum+"");
        param.append("targetId",CurrentUserManager.getCurrentUid());
        // mContext is cast to BaseFragmentActivity, so this fragment must be hosted by one or the
        // cast throws.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity)mContext,"/rest/comments.do?method=queryList", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if(response!=null){
                    if (response.isSuccess()){
                        LogUtil.error("comment","success");
                        JSONObject dataObject = response.getDataObject();
                        ListMoreModel dataModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                        LogUtil.error("comment",dataObject.toString()+"");
                        try {
                            // A JSONException from here or from getJSONObject leaves already-added
                            // entries in the list and skips the adapter step; the dialog is still
                            // dismissed after the catch.
                            JSONArray jsonArray = new JSONArray(dataModel.getList());
                            hasMore = dataModel.isHasMore();
                            if (listFlag.equals("gtRefresh")){
                                // A new list object means the old adapter still holds the old
                                // list, which is why a refresh also builds a new adapter.
                                commentModels = new ArrayList<>();
                            }
                            for (int i=0;i<jsonArray.length();i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                CommentModel commentModel = JSONUtil.fromJSON(jsonObject1, CommentModel.class);
                                commentModels.add(commentModel);
                            }
                            if (listFlag.equals("gtRefresh")){
                                // Refresh sets a new CommentAdapter on the view; load only
                                // notifies, because the appended list is the one the adapter
                                // already wraps.
                                mAdapter = new CommentAdapter(commentModels,mContext);
                                mPullRefreshView.setAdapter(mAdapter);
                            } else if(listFlag.equals("gtLoad")){
                                mAdapter.notifyDataSetChanged();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    } else {
                        LogUtil.error("comment", "fail");
                        // Failure reported in the response: only a load undoes its page increment,
                        // keeping pageNum on the last page that succeeded.
                        if (listFlag.equals("gtLoad")) pageNum--;
                    }
                }else{
                    LogUtil.error("comment","fail");
                    if (listFlag.equals("gtLoad")) pageNum--;
                }
                // Reached on every onSuccess path, null response and parse error included.
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                // Same handling as a failed response: close the dialog and roll back a load's page
                // number.
                mLoadingDialog.dismiss();
                LogUtil.error("comment","fail");
                if (listFlag.equals("gtLoad")) pageNum--;
            }

            @Override
            public void onComplete() {
                // Finishes the pull-to-refresh list's refreshing or loading state.
                mPullRefreshView.onRefreshComplete();
            }
        });
    }
}
