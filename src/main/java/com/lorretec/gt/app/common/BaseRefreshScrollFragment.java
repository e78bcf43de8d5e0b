/*
 * Gives fragments a scroll view that refreshes on pull-down only. initRefreshList finds the
 * PullToRefreshScrollView through mContext by the id from getRefreshListRes, installs the custom
 * header, limits pulling to the start, and calls mRefresh on each pull. No footer layout is set,
 * since pulling from the end is switched off.
 */
package com.lorretec.gt.app.common;

import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorretec.gt.app.ui.widget.GTHeaderLayout;

/**
 * fragment : 下拉刷新的 scrollview
 * 
 */
public abstract class BaseRefreshScrollFragment extends BaseFragment {
    protected PullToRefreshScrollView mPullRefreshView;
    protected BaseAdapter mAdapter;
    protected int pageNum;

    /**
     * 下拉刷新
     */
    protected abstract void mRefresh();

    /**
     * 手动刷新
     */
    protected void autoRefresh() {
        // Works only after initRefreshList has assigned mPullRefreshView.
        mPullRefreshView.setRefreshing();
    }

    protected void initRefreshList() {
        mPullRefreshView = (PullToRefreshScrollView) mContext
                .findViewById(getRefreshListRes());
        mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
        mPullRefreshView
                .setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);// 设置下拉
        mPullRefreshView
                .setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        mRefresh();
                    }
                });

    }

    protected abstract int getRefreshListRes();
}
