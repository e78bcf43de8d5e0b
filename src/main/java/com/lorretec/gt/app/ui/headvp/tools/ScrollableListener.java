package com.lorretec.gt.app.ui.headvp.tools;

import android.view.MotionEvent;

/**
 * Lets the scrolling container ask the attached fragment whether its view is being dragged
 */
public interface ScrollableListener {
    /**
     * Delegates read raw screen coordinates from this event, not view-relative ones.
     */
    boolean isViewBeingDragged(MotionEvent event);
}
