/*
 * Activity counterpart of the refreshable list base. initRefreshList wires a
 * PullToRefreshListView, found by the id from getRefreshListRes, to the subclass's adapter;
 * pull-down calls mRefresh and pull-up calls mLoad. Besides an optional empty view, it can add a
 * header and a footer layout, chosen by getRefreshListHeadRes and getRefreshListFootRes and filled
 * in by initHeadView and initFootView. Subclasses must call initRefreshList after their content
 * view is set, since the list is found with the activity's own findViewById. onDestroy drops the
 * view and adapter references and resets pageNum.
 */
package com.lorretec.gt.app.common;

import android.os.Bundle;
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
 * activity : 下拉刷新和上拉加载的 listview
 * 
 */
public abstract class BaseRefreshListFragmentActivity extends
        BaseFragmentActivity {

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

    /**
     * Abstract even though getRefreshListHeadRes returns 0 by default, so every subclass must
     * implement it. It is only called when a header layout id is given.
     */
    protected abstract void initHeadView(View view);

    protected abstract void initFootView(View view);

    protected abstract int getRefreshListEmptyRes();

    protected abstract void initEmptyView(View emptyView);

    /**
     * 手动刷新
     */
    protected void autoRefresh() {
        // Works only after initRefreshList has assigned mPullRefreshView, and again not after
        // onDestroy has cleared it.
        mPullRefreshView.setRefreshing();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initRefreshList() {
        initAdapter();
        // If the current content view has no view with this id, findViewById returns null and the
        // next line throws.
        mPullRefreshView = (PullToRefreshListView) findViewById(getRefreshListRes());
        mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
        mPullRefreshView.setFooterLayout(new GTFooterLayout(mContext));
        mPullRefreshView.setMode(Mode.BOTH);// 设置上拉和下拉
        addEmptyView();
        // Header and footer go in before setAdapter, because on older Android versions ListView
        // rejects addHeaderView once an adapter is set.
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
     * The default of 0 means no header is added; override to return a layout id.
     */
    protected int getRefreshListHeadRes() {
        return 0;
    }

    /**
     * The default of 0 means no footer is added; override to return a layout id.
     */
    protected int getRefreshListFootRes() {
        return 0;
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
        // A resource id of 0 skips the empty view. Otherwise the parentless inflated layout goes
        // through initEmptyView before setEmptyView.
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
        // Runs after super.onDestroy and releases the list and adapter references. pageNum goes
        // back to 0, and autoRefresh would now fail on the null field.
        mPullRefreshView = null;
        mAdapter = null;
        pageNum = 0;

    }

    protected abstract int getRefreshListRes();

}
