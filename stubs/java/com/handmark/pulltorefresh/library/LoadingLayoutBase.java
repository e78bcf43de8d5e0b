package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh library's loading layout (the app's fork of that library is
 * served by no registry). It is the header or footer that PullToRefreshBase shows above or below
 * its view while that view is pulled; the app's GTHeaderLayout and GTFooterLayout extend it.
 * PullToRefreshBase measures it at its natural height and calls these methods as a pull goes on.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        super(context);
    }

    public LoadingLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the pull must go before letting go refreshes; 0 before the first layout. */
    public abstract int getContentSize();

    /** The pull is under way but not yet far enough. */
    public abstract void pullToRefresh();

    /** The pull is far enough: letting go now refreshes. */
    public abstract void releaseToRefresh();

    /** The pull moved; scaleOfLayout is the pulled distance over getContentSize() (may pass 1). */
    public abstract void onPull(float scaleOfLayout);

    /** The refresh has started and this layout stays shown until onRefreshComplete. */
    public abstract void refreshing();

    /** The layout is hidden again. */
    public abstract void reset();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);
}
