package com.lorretec.gt.app.ui.headvp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.app.ui.widget.GTHeaderLayout;

/**
 * A page under the folding header that loads its data the first time it is shown (like
 * BaseHolderFragment) and pages it in a pull-to-refresh list (like BaseRefreshListHolderFragment).
 */
public abstract class BaseViewPagerHolderFragment extends BaseViewPagerFragment {

    /**
     * true until initFirstVisibleData has run
     */
    protected boolean isFirstLoad = true;
    private boolean isPrepared;

    protected PullToRefreshListView mPullRefreshView;
    protected BaseAdapter mAdapter;
    protected int pageNum;
    protected boolean hasMore;

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Runs once, when the page is first visible, after the subclass's onActivityCreated.
     */
    protected abstract void initFirstVisibleData();

    protected abstract void initAdapter();

    /**
     * 下拉刷新
     */
    protected abstract void mRefresh();

    /**
     * 上拉加载更多
     */
    protected abstract void mLoad();

    protected abstract int getRefreshListRes();

    protected abstract int getRefreshListEmptyRes();

    protected abstract void initEmptyView(View emptyView);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Posted, so that it runs after the rest of the subclass's onActivityCreated.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                lazyLoad();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (isPrepared && isFirstLoad && getUserVisibleHint() && isAdded()) {
            isFirstLoad = false;
            initFirstVisibleData();
        }
    }

    protected void initRefreshList() {
        initAdapter();
        // Looked up in this page's own view: the list ids of the pages need not differ.
        mPullRefreshView = (PullToRefreshListView) getView().findViewById(getRefreshListRes());
        mPullRefreshView.setHeaderLayout(new GTHeaderLayout(mContext));
        mPullRefreshView.setMode(Mode.BOTH);// 设置上拉和下拉
        addEmptyView();
        mPullRefreshView.getRefreshableView().setAdapter(mAdapter);
        mPullRefreshView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mLoad();
            }
        });
    }

    protected void addEmptyView() {
        // 0 from getRefreshListEmptyRes means no empty view.
        if (getRefreshListEmptyRes() != 0) {
            View emptyView = LayoutInflater.from(mContext).inflate(getRefreshListEmptyRes(), null);
            initEmptyView(emptyView);
            mPullRefreshView.getRefreshableView().setEmptyView(emptyView);
        }
    }
}
