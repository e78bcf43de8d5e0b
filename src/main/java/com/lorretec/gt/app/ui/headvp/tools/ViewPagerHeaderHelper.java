package com.lorretec.gt.app.ui.headvp.tools;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Follows the touches of the layout that holds a header over a ViewPager and decides when a
 * vertical drag moves the header instead of the page below it: an upward drag folds an expanded
 * header, a downward drag unfolds a folded one once the current page is at its top, and a drag
 * that starts on the expanded header itself (touchHeight: header plus tabs) always moves it.
 */
public class ViewPagerHeaderHelper {

    public interface OnViewPagerTouchListener {
        /**
         * Whether the current page's scrollable view is at its top, so a downward drag belongs to
         * the header.
         */
        boolean isViewBeingDragged(MotionEvent event);

        void onMoveStarted(float eventY);

        /**
         * @param eventY the touch's y in the layout
         * @param yDx    distance moved since the last call, negative upwards
         * @param rawY   the touch's y on screen
         */
        void onMove(float eventY, float yDx, float rawY);

        void onMoveEnded(boolean isFling, float flingVelocityY);
    }

    private final OnViewPagerTouchListener mListener;
    private final int mTouchSlop;
    private final int mMinimumFlingVelocity;
    private final int mMaximumFlingVelocity;
    private VelocityTracker mVelocityTracker;

    private boolean mIsHeaderExpand = true;
    private boolean mIsBeingMove;
    private boolean mTouchOnHeader;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private float mLastMotionY;

    public ViewPagerHeaderHelper(Context context, OnViewPagerTouchListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mListener = listener;
    }

    public boolean onLayoutInterceptTouchEvent(MotionEvent event, int touchHeight) {
        trackVelocity(event);
        final float x = event.getX();
        final float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(x, y);
                mTouchOnHeader = mIsHeaderExpand && y < touchHeight;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingMove && isVerticalMove(x, y)) {
                    final float dy = y - mInitialMotionY;
                    if (mTouchOnHeader || (dy < 0 && mIsHeaderExpand)
                            || (dy > 0 && !mIsHeaderExpand && mListener.isViewBeingDragged(event))) {
                        startMove(y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return mIsBeingMove;
    }

    /**
     * Gets the touches that the layout intercepted, and those that no child took (the header).
     */
    public boolean onLayoutTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            endTouch();
            onDown(x, y);
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingMove) {
                    if (!isVerticalMove(x, y)) {
                        break;
                    }
                    startMove(y);
                }
                mListener.onMove(y, y - mLastMotionY, event.getRawY());
                mLastMotionY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingMove) {
                    mLastMotionY = y;
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);
                    final float velocityY = mVelocityTracker.getYVelocity();
                    mIsBeingMove = false;
                    mListener.onMoveEnded(Math.abs(velocityY) > mMinimumFlingVelocity, velocityY);
                }
                endTouch();
                break;
        }
        return true;
    }

    public float getInitialMotionY() {
        return mInitialMotionY;
    }

    public float getLastMotionY() {
        return mLastMotionY;
    }

    /**
     * Told by the host once the header has been sent to its expanded or folded place.
     */
    public void setHeaderExpand(boolean isHeaderExpand) {
        mIsHeaderExpand = isHeaderExpand;
    }

    private void onDown(float x, float y) {
        mInitialMotionX = x;
        mInitialMotionY = y;
        mLastMotionY = y;
        mIsBeingMove = false;
    }

    private boolean isVerticalMove(float x, float y) {
        final float dy = Math.abs(y - mInitialMotionY);
        return dy > mTouchSlop && dy > Math.abs(x - mInitialMotionX);
    }

    private void startMove(float y) {
        mIsBeingMove = true;
        mLastMotionY = y;
        mListener.onMoveStarted(y);
    }

    private void trackVelocity(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    private void endTouch() {
        mIsBeingMove = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
