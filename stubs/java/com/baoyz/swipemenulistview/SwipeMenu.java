package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in for the swipe menu list library (served by no registry): the buttons one
 * row of a SwipeMenuListView uncovers, in the order they were added (the index the click listener
 * gets).
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
