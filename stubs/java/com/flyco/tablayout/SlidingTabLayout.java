package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the tab layout library's sliding tab strip (served by no registry): one tab per page
 * of a ViewPager, titled by the pager adapter's getPageTitle, the selected one in the accent colour
 * over a line. A tap on a tab shows its page; turning the page moves the selection.
 */
public class SlidingTabLayout extends TabStrip {

    private final Paint mIndicatorPaint = new Paint();
    private int mUnselectColor = Color.GRAY;
    private ViewPager mViewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(mSelectColor);
    }

    /** Call after the pager has its adapter. */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        CharSequence[] titles = new CharSequence[adapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = adapter.getPageTitle(i);
        }
        mCurrentTab = viewPager.getCurrentItem();
        setTitles(titles);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    public void setTextUnselectColor(int color) {
        mUnselectColor = color;
        showSelection();
    }

    @Override
    void select(int index) {
        super.select(index);
        if (mViewPager != null && mViewPager.getCurrentItem() != index) {
            mViewPager.setCurrentItem(index);
        }
    }

    @Override
    void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? mSelectColor : mUnselectColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        if (tab != null) {
            float line = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - line, tab.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
