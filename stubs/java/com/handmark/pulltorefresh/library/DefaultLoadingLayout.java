package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Part of the pull-to-refresh stand-in: the header and footer a PullToRefreshBase shows until
 * setHeaderLayout or setFooterLayout gives it another. A label line with a spinner that turns
 * while refreshing.
 */
class DefaultLoadingLayout extends LoadingLayoutBase {

    private final TextView mText;
    private final ProgressBar mProgress;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    DefaultLoadingLayout(Context context) {
        super(context);
        int height = Math.round(48 * getResources().getDisplayMetrics().density);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        addView(mProgress, new LayoutParams(height / 2, height / 2, Gravity.CENTER_VERTICAL | Gravity.LEFT));
        reset();
    }

    @Override
    public int getContentSize() {
        return mText.getHeight();
    }

    @Override
    public void pullToRefresh() {
        mText.setText(mPullLabel);
    }

    @Override
    public void releaseToRefresh() {
        mText.setText(mReleaseLabel);
    }

    @Override
    public void onPull(float scaleOfLayout) {
    }

    @Override
    public void refreshing() {
        mText.setText(mRefreshingLabel);
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void reset() {
        mText.setText(mPullLabel);
        mProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
