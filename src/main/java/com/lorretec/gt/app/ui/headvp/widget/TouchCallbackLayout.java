/*
 * Lets an outside object decide this FrameLayout's touch handling. Once a TouchEventListener is
 * set, onInterceptTouchEvent and onTouchEvent both return whatever the listener answers, and the
 * FrameLayout defaults run only while no listener is set.
 */
package com.lorretec.gt.app.ui.headvp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that hands its intercept and touch events to a TouchEventListener
 */
public class TouchCallbackLayout extends FrameLayout {

    public interface TouchEventListener {
        boolean onLayoutInterceptTouchEvent(MotionEvent event);

        boolean onLayoutTouchEvent(MotionEvent event);
    }

    private TouchEventListener mTouchEventListener;

    public TouchCallbackLayout(Context context) {
        super(context);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        mTouchEventListener = touchEventListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchEventListener != null) {
            // The listener's answer is final here; returning true takes the rest of the gesture
            // away from the children.
            return mTouchEventListener.onLayoutInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchEventListener != null) {
            // Returning false from the listener lets the event go back up to the parent.
            return mTouchEventListener.onLayoutTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
