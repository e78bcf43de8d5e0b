/*
 * Activity counterpart of the swipe-menu refresh list. initRefreshList finds the
 * PullToRefreshSwipListView with the activity's own findViewById and builds the adapter. It
 * installs the custom header and footer and an optional empty view, then calls bindCreator before
 * attaching the adapter. Pull-down calls mRefresh and pull-up calls mLoad. It must be called after
 * the content view is set, and onDestroy clears the view and adapter and resets pageNum.
 */
package com.lorretec.gt.app.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshSwipListView;
import com.lorretec.gt.app.ui.widget.GTFooterLayout;
import com.lorretec.gt.app.ui.widget.GTHeaderLayout;

/**
 * activity : 下拉刷新和上拉加载的 listview 单独创建删除键
 * 
 */
public abstract class BaseRefreshSwipListFragmentActivity extends
		BaseFragmentActivity {

	protected PullToRefreshSwipListView mPullRefreshView;
	protected BaseAdapter mAdapter;
	protected final String FLAG_REFRESH = "gtRefresh";
	protected final String FLAG_LOAD = "gtLoad";
	protected int pageNum;
	protected boolean hasMore;

	protected abstract void initAdapter();

	/**
	 * 下拉刷新
	 */
	protected abstract void mRefresh();

	/**
	 * 上拉加载更多
	 */
	protected abstract void mLoad();

	protected abstract int getRefreshListEmptyRes();

	protected abstract void initEmptyView(View emptyView);

	/**
	 * 手动刷新
	 */
	protected void autoRefresh() {
		// Works only between initRefreshList and onDestroy, the span during which mPullRefreshView
		// is non-null.
		mPullRefreshView.setRefreshing();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initRefreshList() {
		initAdapter();
		// Returns null if the current content view lacks this id, and the next line would then
		// throw.
		mPullRefreshView = (PullToRefreshSwipListView) findViewById(getRefreshListRes());
		mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
		mPullRefreshView.setFooterLayout(new GTFooterLayout(mContext));
		mPullRefreshView.setMode(Mode.BOTH);// 设置上拉和下拉
		addEmptyView();
		// The subclass hook runs after the view is found and before setAdapter, so the inner
		// SwipeMenuListView can be configured at this point.
		bindCreator();
		mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
		mPullRefreshView
				.setOnRefreshListener(new OnRefreshListener2<SwipeMenuListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						mRefresh();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						mLoad();
					}
				});

	}

	protected void addEmptyView() {
		// A resource id of 0 skips the empty view. Otherwise the inflated layout goes through
		// initEmptyView before setEmptyView.
		if (getRefreshListEmptyRes() != 0) {
			View emptyView = LayoutInflater.from(mContext).inflate(
					getRefreshListEmptyRes(), null);
			initEmptyView(emptyView);
			mPullRefreshView.getRefreshableView().setEmptyView(emptyView);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list and adapter references after super.onDestroy and puts pageNum back to
		// 0.
		mPullRefreshView = null;
		mAdapter = null;
		pageNum = 0;
	}

	protected abstract void bindCreator();

	protected abstract int getRefreshListRes();

}
