package com.baoyz.swipemenulistview;

/**
 * Part of the stand-in for the swipe menu list library (served by no registry): fills the menu of
 * each row that SwipeMenuListView makes.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
