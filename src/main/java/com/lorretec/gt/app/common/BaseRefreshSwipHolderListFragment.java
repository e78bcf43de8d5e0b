/*
 * Pull-to-refresh list base for BaseHolderFragment subclasses whose list is a SwipeMenuListView
 * wrapped in PullToRefreshSwipListView. initRefreshList builds the adapter, finds the view through
 * mContext and installs the custom header and footer and the optional empty view. It then calls
 * bindCreator before attaching the adapter. Pull-down calls mRefresh and pull-up calls mLoad.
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
public abstract class BaseRefreshSwipHolderListFragment extends BaseHolderFragment{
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
		// Works only after initRefreshList has run, since mPullRefreshView is null before that.
		mPullRefreshView.setRefreshing();
	}

	protected void initRefreshList() {
		// Runs first so that mAdapter is set before setAdapter is reached.
		initAdapter();
		mPullRefreshView = (PullToRefreshSwipListView) mContext
				.findViewById(getRefreshListRes());
		mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
		mPullRefreshView.setFooterLayout(new GTFooterLayout(mContext));
		mPullRefreshView.setMode(Mode.BOTH);// 设置上拉和下拉
		addEmptyView();
		// Runs after the view is found and before the adapter is attached, so the subclass can
		// configure the inner SwipeMenuListView through mPullRefreshView.getRefreshableView() at
		// this point.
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
		// A resource id of 0 means no empty view. Otherwise the layout is inflated without a
		// parent and passed through initEmptyView before setEmptyView.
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
