package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * Part of the stand-in for the tab layout library (served by no registry): the row of equally
 * wide title tabs that SlidingTabLayout and SegmentTabLayout share. A tap on a tab that is not
 * selected selects it and tells the listener. The selected colour is the theme's accent colour.
 */
abstract class TabStrip extends LinearLayout {

    protected final int mSelectColor;
    protected int mCurrentTab;
    private OnTabSelectListener mListener;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedValue value = new TypedValue();
        boolean themed = context.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorAccent, value, true);
        mSelectColor = themed ? value.data : Color.BLACK;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    void setTitles(CharSequence[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(titles[i]);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showSelection();
    }

    private void onTabClick(int index) {
        if (index == mCurrentTab) {
            if (mListener != null) {
                mListener.onTabReselect(index);
            }
            return;
        }
        select(index);
        if (mListener != null) {
            mListener.onTabSelect(index);
        }
    }

    void select(int index) {
        mCurrentTab = index;
        showSelection();
    }

    void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            styleTab((TextView) getChildAt(i), i == mCurrentTab);
        }
        invalidate();
    }

    abstract void styleTab(TextView tab, boolean selected);
}
