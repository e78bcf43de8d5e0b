/*
 * Pull-to-refresh list base for BaseFragment subclasses whose list is a SwipeMenuListView inside
 * PullToRefreshSwipListView. initRefreshList creates the adapter, finds the view through mContext,
 * sets the custom header and footer, adds an optional empty view, then calls bindCreator and only
 * afterwards attaches the adapter. Pull-down is routed to mRefresh and pull-up to mLoad.
 */
package com.lorretec.gt.app.common;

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
 * fragment : 下拉刷新和上拉加载的 listview 单独创建删除按钮
 * 
 */
public abstract class BaseRefreshSwipListFragment extends BaseFragment{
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
		// Works only after initRefreshList has assigned mPullRefreshView.
		mPullRefreshView.setRefreshing();
	}

	protected void initRefreshList() {
		// Comes first so that mAdapter is available when setAdapter runs below.
		initAdapter();
		mPullRefreshView = (PullToRefreshSwipListView) mContext
				.findViewById(getRefreshListRes());
		mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
		mPullRefreshView.setFooterLayout(new GTFooterLayout(mContext));
		mPullRefreshView.setMode(Mode.BOTH);// 设置上拉和下拉
		addEmptyView();
		// The subclass hook runs once the view exists and before setAdapter, so it can set up the
		// inner SwipeMenuListView via getRefreshableView().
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
		// A resource id of 0 skips the empty view. Otherwise the parentless inflated layout is
		// filled by initEmptyView and then set on the inner list.
		if (getRefreshListEmptyRes() != 0) {
			View emptyView = LayoutInflater.from(mContext).inflate(
					getRefreshListEmptyRes(), null);
			initEmptyView(emptyView);
			mPullRefreshView.getRefreshableView().setEmptyView(emptyView);

		}
	}

	protected abstract void bindCreator();

	protected abstract int getRefreshListRes();
}
