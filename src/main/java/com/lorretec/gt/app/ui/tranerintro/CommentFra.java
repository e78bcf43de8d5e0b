/*
 * Loads a trainer's comments page by page from the server and shows them in a pull-to-refresh list
 * that pulls only from the end. onActivityCreated takes the target id from the model and sets up
 * the list. initFirstVisibleData resets pageNum to 1 and fetches that page as a refresh with a
 * loading dialog, and mLoad fetches the next page while hasMore holds. getCommentList posts the
 * page number, a page size of 10 and the target id. On success a refresh replaces the list and
 * adapter, while a load appends to the list and notifies the adapter. pageNum, hasMore, mAdapter
 * and mPullRefreshView are inherited state shared with the base fragment.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.headvp.delegate.AbsListViewDelegate;
import com.lorretec.gt.app.ui.headvp.fragment.BaseViewPagerHolderFragment;
import com.lorretec.gt.app.ui.model.CommentModel;
import com.lorretec.gt.app.ui.model.TranerIntroModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.util.ParseParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFra extends BaseViewPagerHolderFragment implements ITranerIntroData {

    private AbsListViewDelegate mAbsListViewDelegate = new AbsListViewDelegate();
    private String tid;
    private List<CommentModel> mCommentList;

    public static CommentFra newInstance(int fragmentIndex, TranerIntroModel tranerIntroModel) {
        CommentFra fragment = new CommentFra();
        Bundle bundle = new Bundle();
        bundle.putInt("BaseFragment.BUNDLE_FRAGMENT_INDEX", fragmentIndex);
        bundle.putSerializable("BaseFragment.BUNDLE_FRAGMENT_INDEX_MODEL", tranerIntroModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fra_comment, container, false);
        LogUtil.error("error", "error");
        return rootView;
    }

    @Override
    protected void initFirstVisibleData() {
        pageNum = 1;
        getCommentList(true, "gtRefresh");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Without a model, tid stays null and is sent as the targetId.
        if (mTranerIntroModel != null) {
            tid = mTranerIntroModel.getTid();
        }
        initRefreshList();
        // PULL_FROM_END lets the user pull only at the bottom of the list.
        mPullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        return mAbsListViewDelegate.isViewBeingDragged(event, mPullRefreshView.getRefreshableView());
    }

    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_tranerCommentList;
    }

    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    @Override
    protected void mRefresh() {

    }

    @Override
    protected void mLoad() {
        // When hasMore is false no request is sent, so onRefreshComplete has to be called here or
        // the pull indicator would keep showing.
        if (hasMore) {
            pageNum++;
            getCommentList(false, "gtLoad");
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
        // Starts with an empty list so that mAdapter exists before the first response; a refresh
        // later replaces both the list and the adapter with new instances.
        mCommentList = new ArrayList<>();
        mAdapter = new CommentAdapter(mCommentList, mContext);
    }

    /**
     * 分页获取评论列表
     *
     * @param isShowDialog 是否显示加载框
     * @param listFlag     gtRefresh 刷新，gtLoad 加载更多
     */
    private void getCommentList(boolean isShowDialog, final String listFlag) {
        // Only initFirstVisibleData passes true, so a load-more shows just the pull indicator,
        // while both paths still dismiss the dialog.
        if (isShowDialog) {
            mLoadingDialog.showDialog();
        }
        LogUtil.error("comment", "||" + tid);
        RequestParam param = ParamBuilder.buildParam();
        // Both values are sent as strings; for a load-more, pageNum was already advanced by mLoad
        // before this call.
        param.append(ParseParams.P_PAGESIZE, "10").append(ParseParams.P_PAGENUM, "" + pageNum);
        param.append("targetId", tid);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/comments.do?method=queryList", param
                .toHashMap(), new RequestCallback() {

            @Override
            public void onSuccess(ResponseEntity response) {
                if (null != response) {
                    if (response.isSuccess()) {
                        LogUtil.error("comment", "success");
                        JSONObject dataObject = response.getDataObject();
                        ListMoreModel dataModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                        LogUtil.error("comment", dataObject.toString() + "");
                        JSONArray array;
                        try {
                            // getList returns JSON array text that is parsed a second time here.
                            // hasMore is stored before the items are read, so the next mLoad uses
                            // the server's answer.
                            array = new JSONArray(dataModel.getList());
                            hasMore = dataModel.isHasMore();
                            // A refresh builds a new list instead of clearing the old one, because
                            // the current adapter still holds the old list; a new adapter for the
                            // new list is attached below.
                            if (listFlag.equals("gtRefresh")) {
                                mCommentList = new ArrayList<>();
                            }
                            JSONObject itemObject;
                            for (int i = 0; i < array.length(); i++) {
                                itemObject = array.getJSONObject(i);
                                CommentModel commentItem;
                                commentItem = new CommentModel();
                                commentItem = JSONUtil.fromJSON(itemObject, CommentModel.class);
                                mCommentList.add(commentItem);
                            }
                            if (listFlag.equals("gtRefresh")) {
                                mAdapter = new CommentAdapter(mCommentList, mContext);
                                mPullRefreshView.setAdapter(mAdapter);
                            } else if (listFlag.equals("gtLoad")) {
                                // A load-more appended to the list the current adapter already
                                // holds, so notifying it is enough.
                                mAdapter.notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        LogUtil.error("comment", "fail" + response.getErrorMessage() + "");
                        // A failed load-more rolls pageNum back, so the next pull asks for the
                        // same page again; a refresh leaves pageNum at 1.
                        if (listFlag.equals("gtLoad")) pageNum--;
                    }
                } else {
                    LogUtil.error("comment", "fail");
                    if (listFlag.equals("gtLoad")) pageNum--;
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                LogUtil.error("comment", "fail");
                if (listFlag.equals("gtLoad")) pageNum--;
            }

            @Override
            public void onComplete() {
                // This callback only ends the pull indicator; onSuccess and onFailure each dismiss
                // the loading dialog themselves.
                mPullRefreshView.onRefreshComplete();
            }
        });
    }

    @Override
    public void getTranerIntroData(TranerIntroModel tranerIntroModel) {

    }
}
