/*
 * Builds one equal-width TextView tab per page of the attached ViewPager and draws a coloured bar
 * along its own bottom edge under the selected tab. setViewPager rebuilds the tabs and registers
 * InternalViewPagerListener. That listener copies the pager's scroll position and fraction into
 * mSelectedPosition and mSelectionOffset and invalidates. onDraw reads those two fields to place
 * the bar between the current tab and the next. Title colours are refreshed from the pager's
 * current item whenever a page is selected or the colours change.
 */
package com.lorretec.gt.app.ui.headvp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretec.gt.R;

/**
 * A row of tabs, one for each page of a ViewPager with the page's title: a tap shows the page, and
 * an indicator under the tabs follows the pager as it scrolls. The selected tab's title takes the
 * indicator's colour.
 */
public class SlidingTabLayout extends LinearLayout {

    private static final int INDICATOR_HEIGHT_DIPS = 2;
    private static final int TITLE_TEXT_SIZE_SP = 14;
    private static final int DEFAULT_INDICATOR_COLOR = 0xFF2D9CDB;

    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private int[] mIndicatorColors;
    private ViewPager mViewPager;
    private int mSelectedPosition;
    private float mSelectionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this call the indicator would never be
        // painted.
        setWillNotDraw(false);
        // The dp height is turned into pixels and truncated: at density 3.0 the bar is 6 px, at
        // 1.5 it is 3 px.
        mIndicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
        mIndicatorColors = new int[]{DEFAULT_INDICATOR_COLOR};
    }

    /**
     * The colours cycle over the tabs: tab i uses colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        // The array is kept as given and must hold at least one colour, since indicatorColor takes
        // the position modulo its length.
        mIndicatorColors = colors;
        updateTitleColors();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so a second call rebuilds the row from the new adapter; a
        // null pager or adapter leaves the row empty.
        removeAllViews();
        mViewPager = viewPager;
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new InternalViewPagerListener());
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
            tab.setText(adapter.getPageTitle(i));
            // Copied into a final local so each click listener keeps its own page index rather
            // than the loop counter.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the row evenly, e.g. four pages on a 400 px row give
            // 100 px tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mSelectedPosition = viewPager.getCurrentItem();
        mSelectionOffset = 0;
        updateTitleColors();
    }

    private int indicatorColor(int position) {
        // With two colours, tab 3 takes colours[1] and tab 4 takes colours[0].
        return mIndicatorColors[position % mIndicatorColors.length];
    }

    private void updateTitleColors() {
        // With no pager the index is -1, which matches no tab, so every title takes the plain text
        // colour.
        int selected = mViewPager == null ? -1 : mViewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? indicatorColor(i)
                    : getResources().getColor(R.color.text_black));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing can be drawn before tabs exist, and a position past the last tab would have no
        // view to measure.
        if (getChildCount() == 0 || mSelectedPosition >= getChildCount()) {
            return;
        }
        View selected = getChildAt(mSelectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Between two pages the indicator slides from one tab towards the next.
        if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
            View next = getChildAt(mSelectedPosition + 1);
            // Worked example: the current tab spans 0 to 100, the next spans 100 to 200, and an
            // offset of 0.25 gives a bar from 25 to 125.
            left += mSelectionOffset * (next.getLeft() - left);
            right += mSelectionOffset * (next.getRight() - right);
        }
        mIndicatorPaint.setColor(indicatorColor(mSelectedPosition));
        // The bar fills the bottom mIndicatorHeight pixels of this layout and takes the colour of
        // the left-hand tab of the pair.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the left page of the visible pair, and positionOffset runs from 0
            // towards 1 as the next page slides in, which is exactly what onDraw interpolates.
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // During a drag or settle, onPageScrolled already moves the bar, so the jump to the
            // new page is made here only while the pager is idle.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mSelectedPosition = position;
                mSelectionOffset = 0f;
                invalidate();
            }
            updateTitleColors();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered for onPageSelected, which needs to know whether a scroll is under way.
            mScrollState = state;
        }
    }
}
