package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the tab layout library's segment control (served by no registry): a row of titled
 * segments, the selected one filled with the accent colour. A tap selects a segment and tells the
 * listener; the owner moves it with setCurrentTab.
 */
public class SegmentTabLayout extends TabStrip {

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        setTitles(titles);
    }

    public void setCurrentTab(int currentTab) {
        select(currentTab);
    }

    @Override
    void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? Color.WHITE : mSelectColor);
        tab.setBackgroundColor(selected ? mSelectColor : Color.TRANSPARENT);
    }
}
