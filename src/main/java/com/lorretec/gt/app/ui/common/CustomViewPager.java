/*
 * A ViewPager that ignores touch entirely, so swiping never changes the page; the current item is
 * set from code instead.
 */
package com.lorretec.gt.app.ui.common;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 主页的页面容器：只随底部标签切换，不响应左右滑动
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets every touch reach the page's children instead of being taken for a
        // swipe.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The pager also never consumes touches that reach it directly.
        return false;
    }
}
