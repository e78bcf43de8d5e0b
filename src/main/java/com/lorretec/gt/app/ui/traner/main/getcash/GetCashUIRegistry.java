/*
 * Keeps at most one withdrawal-detail activity alive: registering a new one finishes the previous
 * one, and unregistering clears the slot only while it still holds that same activity.
 */
package com.lorretec.gt.app.ui.traner.main.getcash;

/**
 * 描述：只允许一个GetCashDataActivity对象同时存在
 */

public class GetCashUIRegistry {
    /**
     * 这个是页面级的对象，要注意内存泄漏的问题
     */
    private static GetCashDataActivity sActivity;

    public static void register(GetCashDataActivity activity) {
        if (sActivity == null) {
            sActivity = activity;
        } else if (sActivity != activity) {
            sActivity.finish();
            sActivity = activity;
        }
    }

    public static void unregister(GetCashDataActivity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }
}
