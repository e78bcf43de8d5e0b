package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/** Part of the pull-to-refresh stand-in (see PullToRefreshBase): a ListView that can be pulled. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, which gives the list the id android.R.id.list, this stub sets no id.
        return new ListView(context, attrs) {
            @Override
            public void setEmptyView(View emptyView) {
                super.setEmptyView(emptyView);
                adoptEmptyView(emptyView);
            }
        };
    }
}
