/*
 * Same pull-to-refresh list setup as the plain fragment base, for fragments built on
 * BaseHolderFragment. initRefreshList creates the adapter and finds the PullToRefreshListView
 * through mContext. It installs the custom loading header and footer, then adds the optional empty
 * view, header and footer layouts before attaching the adapter. Pull-down is routed to mRefresh
 * and pull-up to mLoad. Unlike the activity version, initHeadView and initFootView have empty
 * defaults, so subclasses override only what they use.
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
public abstract class BaseRefreshListHolderFragment extends BaseHolderFragment {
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
        // Works only after initRefreshList has run, because mPullRefreshView is null until then.
        mPullRefreshView.setRefreshing();
    }

    protected void initRefreshList() {
        // Comes first so that mAdapter is ready for the setAdapter call at the end of this setup.
        initAdapter();
        mPullRefreshView = (PullToRefreshListView) mContext
                .findViewById(getRefreshListRes());
        mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
        mPullRefreshView.setFooterLayout(new GTFooterLayout(mContext));
        // BOTH lets the list be pulled from either end, matching the two callbacks registered
        // below.
        mPullRefreshView.setMode(Mode.BOTH);// 设置上拉和下拉
        addEmptyView();
        // Runs before setAdapter because older ListView versions refuse header views once an
        // adapter is attached.
        addHeadFootView();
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

    /**
     * Returns 0 by default, which addHeadFootView treats as no header.
     */
    protected int getRefreshListHeadRes() {
        return 0;
    }

    protected int getRefreshListFootRes() {
        return 0;
    }

    /**
     * Empty default hook. It receives the freshly inflated header before it is added to the list.
     */
    protected void initHeadView(View headView) {
    }

    protected void initFootView(View footView) {
    }

    /**
     * Adds the layouts named by getRefreshListHeadRes / getRefreshListFootRes (0 means none) to the
     * list, each after its init*View.
     */
    protected void addHeadFootView() {
        if (getRefreshListHeadRes() != 0) {
            View headView = LayoutInflater.from(mContext).inflate(getRefreshListHeadRes(), null);
            initHeadView(headView);
            mPullRefreshView.getRefreshableView().addHeaderView(headView);
        }
        if (getRefreshListFootRes() != 0) {
            View footView = LayoutInflater.from(mContext).inflate(getRefreshListFootRes(), null);
            initFootView(footView);
            mPullRefreshView.getRefreshableView().addFooterView(footView);
        }
    }

    protected void addEmptyView() {
        // A resource id of 0 skips the empty view. Otherwise the inflated layout is filled by
        // initEmptyView and then set on the inner list.
        if (getRefreshListEmptyRes() != 0) {
            View emptyView = LayoutInflater.from(mContext).inflate(
                    getRefreshListEmptyRes(), null);
            initEmptyView(emptyView);
            mPullRefreshView.getRefreshableView().setEmptyView(emptyView);

        }
    }

    protected abstract int getRefreshListRes();
}
