package com.lorretec.gt.app.ui.headvp.delegate;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView delegate: tells whether the scroll view is scrolled to its top
 */
public class ScrollViewDelegate implements ViewDelegate {

    private final int[] mViewLocationResult = new int[2];
    private final Rect mRect = new Rect();

    public boolean isViewBeingDragged(MotionEvent event, ScrollView view) {
        view.getLocationOnScreen(mViewLocationResult);
        final int left = mViewLocationResult[0];
        final int top = mViewLocationResult[1];
        mRect.set(left, top, left + view.getWidth(), top + view.getHeight());

        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        // Touches outside the view's on-screen bounds never count.
        return mRect.contains(x, y) && isReadyForPull(view, x - mRect.left, y - mRect.top);
    }

    @Override
    public boolean isReadyForPull(View view, float x, float y) {
        return view.getScrollY() <= 0;
    }
}
