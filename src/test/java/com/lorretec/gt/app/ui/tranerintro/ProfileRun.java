package com.lorretec.gt.app.ui.tranerintro;


import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.util.ParseParams;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the profile tests share: opening the profile as its callers do, the buttons' press, a new account. */
final class ProfileRun {

    private static int accounts;

    private ProfileRun() {
    }

    /** TranerIntroActivity as the lists start it (extra ParseParams.P_TID), once its detail has arrived. */
    static TranerIntroActivity open(String tid) throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), TranerIntroActivity.class).putExtra(ParseParams.P_TID, tid);
        return opened(Robolectric.buildActivity(TranerIntroActivity.class, in).setup().get());
    }

    static TranerIntroActivity opened(final TranerIntroActivity a) throws Exception {
        AppRun.until(() -> ((ViewPager) a.findViewById(R.id.headVpViewpager)).getAdapter() != null);
        AppRun.settle(200);
        return a;
    }

    /** Taps the tab of a page, as the user does. */
    static void tab(TranerIntroActivity a, int position) throws Exception {
        ((ViewGroup) a.findViewById(R.id.headVpTabs)).getChildAt(position).performClick();
        AppRun.settle(200);
    }

    static ListView comments(TranerIntroActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pullRefreshList_tranerCommentList)).getRefreshableView();
    }

    /** The bottom buttons act on their touch-up, not on a click. */
    static void press(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** The server's comments on a target, newest first. */
    static List<JSONObject> serverComments(String target) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : AppRun.server().store.comments) {
            if (c.optString("target").equals(target)) {
                out.add(0, c);
            }
        }
        return out;
    }

    /** Registers a new user account through the server's register paths and logs it in. */
    static String newUser() throws Exception {
        String account = String.format("1371%04d%03d", System.currentTimeMillis() % 10000, ++accounts);
        AppRun.register(account, "123456");
        AppRun.loginUser(account, "123456");
        return account;
    }
}
