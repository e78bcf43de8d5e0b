/*
 * Holds one shared, ordered list of activities that callers register and unregister, so any code
 * can finish every listed activity at once or every one of a given class; those two methods also
 * drop the entries, while popActivity only drops them.
 */
package com.lorretec.gt.app.ui.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开 Activity 的栈：BaseFragmentActivity 在 onCreate 压入、onDestroy 弹出
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<Activity> activityStack = new ArrayList<Activity>();

    private ActivityManager() {
    }

    /**
     * synchronized so two threads racing on the first call cannot build two instances.
     */
    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除（不关闭）
     */
    public void popActivity(Activity activity) {
        // Removes only the first entry equal to the activity; an activity not in the list leaves
        // it unchanged.
        activityStack.remove(activity);
    }

    /**
     * 关闭全部 Activity
     */
    public void popAllActivity() {
        // Walks a copy, so changes to activityStack during the loop cannot break the iteration;
        // the clear afterwards empties the list in any case.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 关闭指定类的 Activity
     */
    public void closeActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            // Exact class match: subclasses of cls are skipped, and every listed instance of cls
            // is closed. Removing inside the loop works only because the loop walks the copy.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
