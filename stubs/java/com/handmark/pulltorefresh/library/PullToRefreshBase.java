package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * Stand-in for the pull-to-refresh library's base view (the app's fork of that library is served
 * by no registry). It wraps one refreshable view T that fills it. A finger that drags T down past
 * its top (or up past its end) moves the whole frame with half the drag and uncovers the header
 * (or footer) LoadingLayoutBase; let go past the layout's content size, the layout stays shown,
 * refreshing() is called and then the listener; onRefreshComplete() hides it again.
 * Views written inside this tag in a layout go into T when T is a plain ViewGroup (a ScrollView).
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Which edges may be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called for a refresh from either edge. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told apart by edge: the start (pull down) and the end (pull up). */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final int mTouchSlop;
    private LoadingLayoutBase mHeaderLayout;
    private LoadingLayoutBase mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mFromStart;
    private boolean mReleaseReady;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // T takes the tag's attributes (divider, numColumns, padding, ...) but not its id or
        // visibility, which stay this frame's; the padding is T's alone.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        setPadding(0, 0, 0, 0);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setHeaderLayout(new DefaultLoadingLayout(context));
        setFooterLayout(new DefaultLoadingLayout(context));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** T shows its first content at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** T shows its last content at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setHeaderLayout(LoadingLayoutBase layout) {
        mHeaderLayout = replaceLayout(mHeaderLayout, layout);
    }

    public void setFooterLayout(LoadingLayoutBase layout) {
        mFooterLayout = replaceLayout(mFooterLayout, layout);
    }

    private LoadingLayoutBase replaceLayout(LoadingLayoutBase old, LoadingLayoutBase layout) {
        if (old != null) {
            removeView(old);
        }
        super.addView(layout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return layout;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the header (the footer when only the end may be pulled) and refreshes as a pull would. */
    public void setRefreshing() {
        if (!mRefreshing) {
            startRefreshing(mMode != Mode.PULL_FROM_END);
        }
    }

    /** Hides the layout the refresh showed; nothing happens when no refresh is showing. */
    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            resetLayouts();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /** Puts an empty view made without a parent into this frame, over T. */
    protected void adoptEmptyView(View emptyView) {
        if (emptyView != null && emptyView.getParent() == null) {
            super.addView(emptyView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mRefreshableView.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        mHeaderLayout.measure(width, free);
        mFooterLayout.measure(width, free);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        mRefreshableView.layout(0, 0, width, height);
        mHeaderLayout.layout(0, -mHeaderLayout.getMeasuredHeight(), width, 0);
        mFooterLayout.layout(0, height, width, height + mFooterLayout.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return detectPull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean dragging = detectPull(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the gesture when nothing below took it, e.g. on an empty view.
                return mMode != Mode.DISABLED && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    pullBy(event.getY() - mDownY);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mReleaseReady && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefreshing(mFromStart);
                    } else {
                        resetLayouts();
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    /** Follows a gesture until it turns into a pull this view may take. */
    private boolean detectPull(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            mDragging = false;
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
            mDragging = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mDragging) {
            float dy = event.getY() - mDownY;
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mDownX)) {
                if (dy > 0 && mMode.allowsStart() && isReadyForPullStart()) {
                    mFromStart = true;
                    mDragging = true;
                } else if (dy < 0 && mMode.allowsEnd() && isReadyForPullEnd()) {
                    mFromStart = false;
                    mDragging = true;
                }
                if (mDragging) {
                    mDownY = event.getY();
                    mReleaseReady = false;
                    shownLayout().pullToRefresh();
                }
            }
        }
        return mDragging;
    }

    private void pullBy(float dy) {
        LoadingLayoutBase layout = shownLayout();
        int distance = Math.min(getHeight(), Math.round(Math.max(0f, mFromStart ? dy : -dy) / FRICTION));
        scrollTo(0, mFromStart ? -distance : distance);
        int size = contentSize(layout);
        if (size > 0) {
            layout.onPull(distance / (float) size);
        }
        boolean ready = distance >= size;
        if (ready != mReleaseReady) {
            mReleaseReady = ready;
            if (ready) {
                layout.releaseToRefresh();
            } else {
                layout.pullToRefresh();
            }
        }
    }

    private void startRefreshing(boolean fromStart) {
        mRefreshing = true;
        mFromStart = fromStart;
        LoadingLayoutBase layout = shownLayout();
        int size = contentSize(layout);
        scrollTo(0, fromStart ? -size : size);
        layout.refreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void resetLayouts() {
        mReleaseReady = false;
        scrollTo(0, 0);
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    private LoadingLayoutBase shownLayout() {
        return mFromStart ? mHeaderLayout : mFooterLayout;
    }

    private static int contentSize(LoadingLayoutBase layout) {
        int size = layout.getContentSize();
        return size > 0 ? size : layout.getHeight();
    }
}
