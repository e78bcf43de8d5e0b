/*
 * Base for fragments with a pull-to-refresh grid. initRefreshList builds the adapter, finds the
 * grid, installs custom header and footer, allows pulling both ways, attaches an optional empty
 * view and sends pull-down to mRefresh and pull-up to mLoad. Subclasses supply the layout ids, the
 * adapter and both load methods. The hasMore and pageNum fields are left for subclasses to manage.
 */
package com.lorretec.gt.app.common;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorretec.gt.app.ui.widget.GTFooterLayout;
import com.lorretec.gt.app.ui.widget.GTHeaderLayout;

/**
 * 适合于有可以填充的gridview的上拉下拉刷新多层级fragment
 *
 */
public abstract class BaseRefreshGridHolderFragment extends BaseHolderFragment {


    protected BaseAdapter mAdapter;

    protected PullToRefreshGridView mPullRefreshView;

    protected boolean hasMore;

    protected int pageNum;

    protected final String FLAG_REFRESH = "gtRefresh";

    protected final String FLAG_LOAD = "gtLoad";

    protected abstract void initEmptyView(View emptyView);

    protected abstract int getRefreshListEmptyRes();


    protected void autoRefresh() {
        // Needs initRefreshList to have run first, since mPullRefreshView is null until then.
        mPullRefreshView.setRefreshing();
    }


    /**
     * 初始化上拉下拉列表
     */
    protected void initRefreshList() {
        // initAdapter runs first so mAdapter is set before setAdapter below.
        initAdapter();
        // The grid is found through mContext.findViewById, so it must already be in that view
        // hierarchy when this runs.
        mPullRefreshView = (PullToRefreshGridView) mContext.findViewById(getRefreshListRes());
        mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
        mPullRefreshView.setFooterLayout(new GTFooterLayout(mContext));
        mPullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        addEmptyView();
        mPullRefreshView.setAdapter(mAdapter);
        mPullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                mRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                mLoad();
            }
        });
    }

    protected abstract int getRefreshListRes();


    protected void addEmptyView() {
        // A resource id of 0 means no empty view; otherwise the layout is inflated without a
        // parent, passed to initEmptyView, and set as the grid's empty view.
        if(getRefreshListEmptyRes()!=0){
            View emptyView = LayoutInflater.from(mContext).inflate(getRefreshListEmptyRes(),null);
            initEmptyView(emptyView);
            mPullRefreshView.getRefreshableView().setEmptyView(emptyView);
        }
    }


    protected abstract void mLoad();

    protected abstract void mRefresh();



    /**
     * 初始化适配器
     */
    protected abstract void initAdapter();
}
