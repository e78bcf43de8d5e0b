/*
 * Footer view for a pull-to-refresh list, built on the library's LoadingLayoutBase. The
 * constructor inflates loadinglayout_footer, pins its inner frame to the bottom and loads three
 * labels from string resources. The library's state calls pullToRefresh, releaseToRefresh and
 * refreshing each show one label in the sub-header text. reset and onPull have empty bodies.
 */
package com.lorretec.gt.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.lorretec.gt.R;

public class GTFooterLayout extends LoadingLayoutBase {
    private FrameLayout mInnerLayout;

    private TextView mHeaderText;
    private TextView mSubHeaderText;
    private AnimationDrawable animP;
    private ProgressBar mProgress;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    public GTFooterLayout(Context context) {
        super(context);

        // Inflating with this as the parent attaches the layout as children of this footer, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.loadinglayout_footer, this);

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_text);
        mSubHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_sub_text);

        // The cast succeeds only if fl_inner sits inside a FrameLayout parent in the inflated
        // layout.
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();

        // The params object is changed in place before the first layout pass, so the inner frame
        // is laid out against the bottom edge.
        lp.gravity = Gravity.BOTTOM;

        // Load in labels
        mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        // reset has an empty body, so the sub-header shows no label until one of the state methods
        // is called.
        reset();
    }

    /**
     * Reports the inner frame's height, which is 0 until the view has been laid out.
     */
    public int getContentSize() {
        return mInnerLayout.getHeight();
    }

    /**
     * Shows the pull label in the sub-header text; mHeaderText is not changed by any of the three
     * state methods.
     */
    public void pullToRefresh() {
        mSubHeaderText.setText(mPullLabel);
    }

    public void refreshing() {
        mSubHeaderText.setText(mRefreshingLabel);
    }

    public void releaseToRefresh() {
        mSubHeaderText.setText(mReleaseLabel);
    }

    /**
     * Empty body, so a reset leaves whatever label was last shown.
     */
    public void reset() {
    }

    /**
     * The setters only store a label. It appears on the next pullToRefresh, releaseToRefresh or
     * refreshing call.
     */
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    /**
     * Empty body, so the pull distance has no visual effect on this footer.
     */
    @Override
    public void onPull(float scaleOfLayout) {
    }
}
