/*
 * Gives fragments a list that refreshes on pull-down and loads more on pull-up. A subclass calls
 * initRefreshList once its views exist. That method builds the adapter through initAdapter and
 * finds the PullToRefreshListView by the id from getRefreshListRes. It then installs the custom
 * header and footer, an optional empty view and the adapter, and routes the two pull gestures to
 * mRefresh and mLoad. pageNum and hasMore are left for the subclass to keep its paging state.
 */
package com.lorretec.gt.app.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.app.ui.widget.GTFooterLayout;
import com.lorretec.gt.app.ui.widget.GTHeaderLayout;

/**
 * fragment : 下拉刷新和上拉加载的 listview
 * 
 */
public abstract class BaseRefreshListFragment extends BaseFragment {
    protected PullToRefreshListView mPullRefreshView;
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
        // Works only after initRefreshList has run, because mPullRefreshView is assigned there and
        // is null before.
        mPullRefreshView.setRefreshing();
    }

    protected void initRefreshList() {
        // Runs first so that mAdapter is already set when it is handed to the list further down.
        initAdapter();
        // The list is looked up through mContext, not through the fragment's own inflated view.
        mPullRefreshView = (PullToRefreshListView) mContext
                .findViewById(getRefreshListRes());
        mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
        mPullRefreshView.setFooterLayout(new GTFooterLayout(mContext));
        // BOTH turns on pulling from the start and from the end, which the two callbacks of
        // OnRefreshListener2 below depend on.
        mPullRefreshView.setMode(Mode.BOTH);// 设置上拉和下拉
        addEmptyView();
        mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
        mPullRefreshView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mRefresh();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mLoad();
                    }
                });

    }

    protected void addEmptyView() {
        // A resource id of 0 means no empty view. Otherwise the layout is inflated without a
        // parent and filled by initEmptyView before the list receives it.
        if (getRefreshListEmptyRes() != 0) {
            View emptyView = LayoutInflater.from(mContext).inflate(
                    getRefreshListEmptyRes(), null);
            initEmptyView(emptyView);
            mPullRefreshView.getRefreshableView().setEmptyView(emptyView);

        }
    }

    protected abstract int getRefreshListRes();
}
