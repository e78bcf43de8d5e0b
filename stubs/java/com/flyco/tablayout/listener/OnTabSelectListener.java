package com.flyco.tablayout.listener;

/**
 * Part of the stand-in for the tab layout library (served by no registry): told when a tab is
 * tapped, onTabSelect for a tab that was not selected, onTabReselect for the selected one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
