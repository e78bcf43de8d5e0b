package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** Part of the pull-to-refresh stand-in (see PullToRefreshBase): a GridView that can be pulled. */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        // Unlike the library, which gives the grid the id R.id.gridview, this stub sets no id.
        return new GridView(context, attrs) {
            @Override
            public void setEmptyView(View emptyView) {
                super.setEmptyView(emptyView);
                adoptEmptyView(emptyView);
            }
        };
    }
}
