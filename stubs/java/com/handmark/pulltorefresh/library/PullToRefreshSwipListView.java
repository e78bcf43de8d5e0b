package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/**
 * Part of the pull-to-refresh stand-in (see PullToRefreshBase): a SwipeMenuListView, whose rows
 * swipe open a menu, that can be pulled.
 */
public class PullToRefreshSwipListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    public PullToRefreshSwipListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        return new SwipeMenuListView(context, attrs) {
            @Override
            public void setEmptyView(View emptyView) {
                super.setEmptyView(emptyView);
                adoptEmptyView(emptyView);
            }
        };
    }
}
