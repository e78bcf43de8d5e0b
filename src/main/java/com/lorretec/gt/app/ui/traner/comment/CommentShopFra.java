/*
 * Lists comments for the current user in a pull-to-refresh list, fetched ten at a time. The first
 * visible load and a pull-down refresh both restart from page 1 and replace the list, while
 * pulling up fetches the next page and appends it. Every request goes through getCommentList,
 * whose callback parses the reply, updates hasMore and pageNum, and ends the refresh animation in
 * onComplete.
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

public class CommentShopFra extends BaseRefreshListHolderFragment {

	/**
	 * The argument key is the class's simple name, and newInstance stores the page index under it.
	 */
	protected static final String BUNDLE_FRAGMENT_INDEX = CommentShopFra.class.getSimpleName();

	public static CommentShopFra newInstance(int index) {
		CommentShopFra fragment = new CommentShopFra();
		Bundle args = new Bundle();
		args.putInt(BUNDLE_FRAGMENT_INDEX, index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fra_commentshop, container, false);

		return view;
	}

	@Override
	protected void initFirstVisibleData() {
		// The first load shows the loading dialog, while later refreshes in mRefresh rely on the
		// pull indicator instead.
		pageNum = 1;

		getCommentList(true, "gtRefresh");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initRefreshList();
	}

	@Override
	protected int getRefreshListRes() {
		return R.id.pullRefreshList_commentshop;
	}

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
	protected void mRefresh() {
		pageNum = 1;

		getCommentList(false, "gtRefresh");
	}

	@Override
	protected void mLoad() {

		// hasMore comes from the last successful reply; when it is false no request is sent, so
		// the pull indicator is stopped here directly.
		if (hasMore) {
			// The page is bumped before the request and rolled back in the callback if that load
			// fails. For example, if page 2 fails, pageNum returns to 1, so the next pull asks for
			// page 2 again.
			pageNum++;

			getCommentList(false, "gtLoad");
		} else {
			ToastUtil.show(mContext, getString(R.string.default_data_none));
			mPullRefreshView.onRefreshComplete();
		}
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
	protected void initAdapter() {
		commentModels = new ArrayList<CommentModel>();
		mAdapter = new CommentShopAdapter(commentModels, mContext);
	}

	/*
	 * ##########################################################
	 * 获取译客/景点/商铺 的值评价列表
	 */
	private List<CommentModel> commentModels;

	/**
	 * isShowDialog only controls whether the dialog is shown; it is dismissed on every success or
	 * failure reply. listFlag is either gtRefresh or gtLoad, and it decides between replacing and
	 * appending and whether pageNum is rolled back.
	 */
	private void getCommentList(boolean isShowDialog, final String listFlag) {
		if (isShowDialog) {
			mLoadingDialog.showDialog();
		}

		RequestParam param = ParamBuilder.buildParam();
		param.append(ParseParams.P_PAGESIZE, "10")
				.append(ParseParams.P_PAGENUM, pageNum + "");
		param.append("targetId", CurrentUserManager.getCurrentUid());

		// mContext is cast to BaseFragmentActivity, so the fragment must be hosted by one.
		RequestHelper.sendAsyncRequest(
				(BaseFragmentActivity) mContext,
				"/rest/comments.do?method=queryList",
				param.toHashMap(),
				new RequestCallback() {

					@Override
					public void onSuccess(ResponseEntity res) {
						if (res != null) {
							if (res.isSuccess()) {
								LogUtil.error("comment", "success");
								JSONObject objectData = res.getDataObject();
								ListMoreModel baseModel = new ListMoreModel();
								baseModel = JSONUtil.fromJSON(objectData, ListMoreModel.class);
								LogUtil.error("comment", "" + objectData.toString());

								try {
									// The list field of the reply is parsed again as a JSON array,
									// and each element is mapped to a CommentModel.
									JSONArray listArray = new JSONArray(baseModel.getList());
									hasMore = baseModel.isHasMore();
									if (listFlag.equals("gtRefresh")) {
										// The list is shared with the adapter. A refresh swaps in
										// a new list and builds a new adapter over it, while a
										// load appends to the same list the current adapter holds
										// and then calls notifyDataSetChanged.
										commentModels = new ArrayList<CommentModel>();
									}
									for (int i = 0; i < listArray.length(); i++) {
										JSONObject objectJob = listArray.getJSONObject(i);
										CommentModel commentModel = new CommentModel();
										commentModel = JSONUtil.fromJSON(objectJob, CommentModel.class);
										commentModels.add(commentModel);
									}
									if (listFlag.equals("gtRefresh")) {
										mAdapter = new CommentAdapter(commentModels, mContext);
										mPullRefreshView.setAdapter(mAdapter);
									} else if (listFlag.equals("gtLoad")) {
										mAdapter.notifyDataSetChanged();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								LogUtil.error("comment", "fail");
								// An unsuccessful reply on a load undoes the page bump, while a
								// refresh stays on page 1.
								if (listFlag.equals("gtLoad")) { pageNum--; }
							}
						} else {
							LogUtil.error("comment", "fail");
							if (listFlag.equals("gtLoad")) { pageNum--; }
						}

						mLoadingDialog.dismiss();
					}

					@Override
					public void onFailure(Exception exception) {
						mLoadingDialog.dismiss();
						if (listFlag.equals("gtLoad")) { pageNum--; }

						LogUtil.error("comment", "fail");
					}

					@Override
					public void onComplete() {
						// Stops the pull indicator; the dialog is dismissed separately in
						// onSuccess and onFailure.
						mPullRefreshView.onRefreshComplete();
					}
				});
	}
}
