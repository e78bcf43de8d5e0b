/*
 * Shows the current user's received comments as a paged pull-to-refresh list of ten per page,
 * loaded from "/rest/comments.do?method=queryList" with the current uid as targetId. The first
 * load in onCreate and each pull-to-refresh ask for page 1 with the tag "gtRefresh". Load-more
 * asks for the next page with the tag "gtLoad", but only while hasMore is true. One callback
 * serves both tags: it replaces or appends to commentModels, updates hasMore, and steps pageNum
 * back when a load fails, so pageNum always names the last page actually shown.
 */
package com.lorretec.gt.app.ui.traner.comment;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseRefreshListFragmentActivity;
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
import com.lorretec.gt.app.ui.widget.ViewUtil;
import com.lorretec.gt.app.user.CurrentUserManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教练个人评价
 * 
 */
public class CommentNewActivity extends BaseRefreshListFragmentActivity {


	/**
	 * Rows behind the list. A successful refresh replaces this list with a new instance, and each
	 * load appends to it; it is set to null in onDestroy.
	 */
	private List<CommentModel> commentModels;
	
        /**
     * 重写获取RefreshListView资源方法
     * @return RefreshListView资源
     */
    @Override
    protected int getRefreshListRes() {
        return R.id.pullRefreshList_commenttraner;
    }

    /**
     * 重写获取RefreshListView的EmptyView资源方法
     * @return EmptyView资源
     */
    @Override
    protected int getRefreshListEmptyRes() {
        return R.layout.empty_data;
    }

    /**
     * 重写刷新数据方法
     */
    @Override
    protected void mRefresh() {
	// Resetting pageNum to 1 makes the "gtRefresh" response rebuild the list from the first page.
	pageNum = 1;
	getCommentList(false,"gtRefresh");
    }

    /**
     * 重写加载更多数据方法
     */
    @Override
    protected void mLoad() {
	// hasMore comes from the last successful response. When it is false, no request is sent, and
	// onRefreshComplete stops the pull indicator.
	if(hasMore){
	    // The page number is increased before the request and decreased again on any failure. For
	    // example, if page 2 is shown, a pull-up asks for 3, and a failure returns pageNum to 2,
	    // so the next pull asks for 3 again.
	    pageNum += 1;
	    getCommentList(false,"gtLoad");
        } else {
            ToastUtil.show(mContext, getString(R.string.default_data_none));
            mPullRefreshView.onRefreshComplete();
        }
    }

    /**
     * 重写逻辑处理UI的headView初始化方法
     * @param headView 预置headView
     */
    @Override
    protected void initHeadView(View headView) {

    }

    /**
     * 重写逻辑处理UI的footView初始化方法
     * @param footView 预置footView
     */
    @Override
    protected void initFootView(View footView) {

    }
    
    /**
     * 重写逻辑处理UI的EmptyView初始化方法
     * @param emptyView Empty视图
     */
    @Override
    protected void initEmptyView(View emptyView) {
    }

    /**
     * 重写Adapter初始化方法
     */
    @Override
    protected void initAdapter() {
        // Starts with an empty list and adapter. The first successful refresh response replaces
        // both.
        commentModels = new ArrayList<>();
        mAdapter = new CommentTranerAdapter(commentModels, mContext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_mycommentnew);
	    ButterKnife.bind(this);
	    initActionBar(getString(R.string.title_mycomment)); // 初始化标题栏
	    initRefreshList();
	    // Only this first load shows the blocking loading dialog; later refreshes and loads rely
	    // on the pull indicator.
	    pageNum=1;
	    getCommentList(true,"gtRefresh");
    }
    /**
     * 获取评论列表
     * @param isShowDialog 是否显示加载框
     * @param listFlag 刷新或加载更多标识
     */
    private void getCommentList(boolean isShowDialog,final String listFlag) {
            if (isShowDialog) {
                mLoadingDialog.showDialog();
            }
	    LogUtil.error("comment", "||");
            RequestParam param = ParamBuilder.buildParam();
            //发送请求
            param.append(ParseParams.P_PAGESIZE, "10")
                    .append(ParseParams.P_PAGENUM, pageNum + "");
	    param.append("targetId",CurrentUserManager.getCurrentUid());
            RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/comments.do?method=queryList", param.toHashMap(), new RequestCallback(){
                @Override
                public void onSuccess(ResponseEntity response) {
                    if (null != response) {
                        if (response.isSuccess()) {
			    LogUtil.error("comment", "success");
                            JSONObject dataObject = response.getDataObject();
                            // The response's list field is read as a JSON string and parsed into
                            // an array below.
                            ListMoreModel dataModel = JSONUtil.fromJSON(dataObject,ListMoreModel.class);
			    LogUtil.error("comment", dataObject.toString()+"");
			    JSONArray array = null;
			    try {
				// A JSONException here or in the loop skips the remaining items and the adapter
				// update. The dialog is still dismissed and the refresh indicator still completed
				// after the try block.
				array = new JSONArray(dataModel.getList());
				hasMore = dataModel.isHasMore();
				// On refresh, a new list instance replaces the old one, so earlier pages are
				// dropped.
				if (listFlag.equals("gtRefresh")) {
				    commentModels = new ArrayList<>();
				}
				for(int i=0;i<array.length();i++){
				    JSONObject jsonObject_item = array.getJSONObject(i);
				    CommentModel commentModel = new CommentModel();
				    commentModel = JSONUtil.fromJSON(jsonObject_item,CommentModel.class);
				    commentModels.add(commentModel);
				}
				// A refresh wraps the new list in a new adapter and sets it on the view. A load
				// only notifies, so the appended items must go into the list that the current
				// adapter was built with.
				if (listFlag.equals("gtRefresh")) {
				    mAdapter = new CommentAdapter(commentModels, mContext);
				    mPullRefreshView.setAdapter(mAdapter);
				} else if (listFlag.equals("gtLoad")) {
				    mAdapter.notifyDataSetChanged();
				}
			    }catch (JSONException e){
				e.printStackTrace();
			    }
                        } else {
			    LogUtil.error("comment", "fail");
			    // The server answered but reported failure. Only a load moved pageNum, so only a
			    // load is rolled back.
			    if (listFlag.equals("gtLoad")) {
				pageNum -= 1;
			    }
			}
                    } else {
			LogUtil.error("comment", "fail");
			if (listFlag.equals("gtLoad")) {
			    pageNum -= 1;
			}
                    }
                    // These run for every onSuccess outcome, including a null response and a parse
                    // error.
                    mLoadingDialog.dismiss();
                    mPullRefreshView.onRefreshComplete();
                }

                @Override
                public void onFailure(Exception ex) {
                    // 刷新失败显示无网络显示布局
                    mLoadingDialog.dismiss();
                    if (listFlag.equals("gtLoad")) {
                        pageNum -= 1;
                    }
		    // Replaces the list's empty view with the no-network layout, which shows when the list
		    // has no rows.
		    ViewUtil.setNoNetEmptyView(mContext,mPullRefreshView,mPullRefreshView.getRefreshableView().getEmptyView());
                    mPullRefreshView.onRefreshComplete();
		    LogUtil.error("comment", "fail");
                }

                @Override
                public void onComplete() {

                }
            });
    }
    
    /**
     * Plays the slide-out animation whenever this screen closes.
     */
    @Override
    public void finish () {
	    super.finish();
	    overridePendingTransition(R.anim.in_from_left,R.anim.out_from_right);
    }
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	commentModels = null;
    }
}
