/*
 * Decides whether a touch on a RecyclerView counts as a pull from its top. isViewBeingDragged
 * checks the raw touch point against the list's on-screen bounds, then defers to isReadyForPull,
 * which checks whether the first adapter item sits at the top edge.
 */
package com.lorretec.gt.app.ui.headvp.delegate;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView delegate: tells whether the list is scrolled to its top
 */
public class RecycleViewDelegate implements ViewDelegate {

    /**
     * Reused buffers for the screen position and bounds, so each touch check allocates nothing.
     */
    private final int[] mViewLocationResult = new int[2];
    private final Rect mRect = new Rect();


    public boolean isViewBeingDragged(MotionEvent event, RecyclerView view){
        // With no adapter set, the method returns true and treats the list as pullable.
        boolean result = true;

        if(view.getAdapter() != null){
            view.getLocationOnScreen(mViewLocationResult);

            final int left = mViewLocationResult[0];
            final int top = mViewLocationResult[1];
            mRect.set(left, top, left + view.getWidth(), top + view.getHeight());

            // Raw coordinates are screen-relative, which matches the values getLocationOnScreen
            // returns.
            final int x = (int)event.getRawX();
            final int y = (int)event.getRawY();

            if(mRect.contains(x, y)){
                // Converts the touch to view-local coordinates: a touch at raw (150, 400) on a
                // list placed at (100, 300) passes (50, 100).
                result = isReadyForPull(view, x - mRect.left, y - mRect.top);
            }else{
                result = false;
            }
        }

        return result;
    }

    @Override
    public boolean isReadyForPull(View view, float x, float y) {
        boolean ready = false;
        RecyclerView absListView = (RecyclerView)view;
        // A list with no laid-out children is always at its top.
        if(absListView.getChildCount() == 0){
            ready = true;
        }else if(absListView.getChildAt(0) != null && absListView.getChildAt(0).getVisibility() == View.VISIBLE){
            View firstVisibleChild = absListView.getChildAt(0);
            if (firstVisibleChild != null) {
                // True when the first row is shown and no row has scrolled above the top padding.
                ready = absListView.getChildAdapterPosition(firstVisibleChild) == 0
                        && firstVisibleChild.getTop() >= absListView.getPaddingTop();
            }
        }

        return ready;
    }
}
