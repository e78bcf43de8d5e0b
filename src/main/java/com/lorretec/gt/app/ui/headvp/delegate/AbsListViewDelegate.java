package com.lorretec.gt.app.ui.headvp.delegate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * AbsListView delegate: tells whether the list is scrolled to its top
 */
public class AbsListViewDelegate implements ViewDelegate {

    private final int[] mViewLocationResult = new int[2];
    private final Rect mRect = new Rect();

    public boolean isViewBeingDragged(MotionEvent event, AbsListView view) {
        boolean result = true;

        // With no adapter, or nothing in it, there is nothing to scroll and the result stays true.
        if (view.getAdapter() != null && !view.getAdapter().isEmpty()) {
            view.getLocationOnScreen(mViewLocationResult);
            final int left = mViewLocationResult[0];
            final int top = mViewLocationResult[1];
            mRect.set(left, top, left + view.getWidth(), top + view.getHeight());

            final int x = (int) event.getRawX();
            final int y = (int) event.getRawY();
            if (mRect.contains(x, y)) {
                result = isReadyForPull(view, x - mRect.left, y - mRect.top);
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean isReadyForPull(View view, float x, float y) {
        AbsListView absListView = (AbsListView) view;
        if (absListView.getChildCount() == 0) {
            return true;
        }
        // At the top when the first row is showing and has not scrolled above the top padding.
        return absListView.getFirstVisiblePosition() == 0
                && absListView.getChildAt(0).getTop() >= absListView.getPaddingTop();
    }
}
