package com.lorretec.gt.app.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 懒加载 fragment 基类：视图由 initViews 创建，initFirstVisibleData 在 fragment 第一次可见时运行一次，
 * 且在子类的 onActivityCreated 之后
 */
public abstract class BaseHolderFragment extends BaseFragment {

    /**
     * true until initFirstVisibleData has run
     */
    protected boolean isFirstLoad = true;

    private boolean isPrepared;

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initFirstVisibleData();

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
}
