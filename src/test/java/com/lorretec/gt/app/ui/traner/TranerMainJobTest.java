/*
 * Covers TranerMainActivity after TranerRun.start: the tab bar and its ViewPager, the middle tab
 * that flips Kenji's duty state on the server, the first-run tip overlay and the Back key. The
 * duty checks compare places that must agree: the server record's online flag, the middle tab's
 * title, the home tab's status text and the current user's duty state. The second test freezes the
 * account on the server so the switch fails, then checks that all of them stayed as they were.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.TranerModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The translator's main screen: its tabs, the duty switch, the first-run tip and Back. */
@RunWith(RobolectricTestRunner.class)
public class TranerMainJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        TranerRun.logout();
    }

    @Test
    public void tabsSwitchPagesDutyTogglesTipShowsOnceBackMovesTaskBack() throws Exception {
        final TranerMainActivity main = TranerRun.start();
        final JSONObject kenji = AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator");
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_content_container);
        ViewGroup root = (ViewGroup) main.findViewById(R.id.traner_main_root_rel);
        // The tip text comes from the app's string resources, so the check follows the resource
        // rather than a copied string.
        String tip = main.getString(R.string.traner_tip);
        assertTrue(AppRun.texts(root).contains(tip));
        // The tip overlay is taken to be the root layout's last child.
        View tipView = root.getChildAt(root.getChildCount() - 1);
        assertEquals(root.getHeight(), tipView.getHeight()); // laid over the whole screen

        // tabs and pages are parallel: clicking tabs[i] must leave the pager on pages[i]. The
        // middle rl3 tab is left out because it toggles duty instead of paging. Ending on rl1
        // leaves page 0, which the duty check below expects.
        int[] tabs = {R.id.main_tab_rl2_container, R.id.main_tab_rl4_container, R.id.main_tab_rl5_container,
                R.id.main_tab_rl1_container};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], pager.getCurrentItem());
        }

        // log-in put Kenji on duty: the middle tab takes him off, then on again
        final TextView dutyTab = (TextView) main.findViewById(R.id.main_tab_title3);
        final TextView homeStatus = (TextView) main.findViewById(R.id.mTranerStatus);
        assertTrue(kenji.optBoolean("online"));
        main.findViewById(R.id.main_tab_rl3_container).performClick();
        // Waits for all three at once, since the server record, the tab title and the home status
        // may update at different moments.
        AppRun.until(() -> !kenji.optBoolean("online") && "上班".equals(dutyTab.getText().toString())
                && "休息".equals(homeStatus.getText().toString()));
        // The current user's duty flag must follow the server too.
        assertFalse(((TranerModel) CurrentUserManager.getCurrentUser()).isDutyState());
        // Toggling duty does not move the pager, which is still on the page 0 left by the tab
        // loop.
        assertEquals(0, pager.getCurrentItem());
        main.findViewById(R.id.main_tab_rl3_container).performClick();
        AppRun.until(() -> kenji.optBoolean("online") && "休息".equals(dutyTab.getText().toString())
                && "上班".equals(homeStatus.getText().toString()));

        // the tip goes with a tap and does not come back on the next start
        tipView.performClick();
        assertFalse(AppRun.texts(root).contains(tip));
        TranerMainActivity again = Robolectric.buildActivity(TranerMainActivity.class).setup().get();
        assertFalse(AppRun.texts(again.findViewById(R.id.traner_main_root_rel)).contains(tip));

        // Back on this screen must move the task to the background instead of finishing the
        // activity.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(again).isTaskMovedToBack());
        assertFalse(again.isFinishing());
    }

    /** A refused switch (the server's frozen account) shows its reason and changes nothing. */
    @Test
    public void refusedDutySwitchLeavesDutyAsItWas() throws Exception {
        TranerMainActivity main = TranerRun.start();
        JSONObject kenji = AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator");
        // The frozen flag is removed in finally so it cannot reach other tests even if the toast
        // wait fails.
        kenji.put("frozen", true);
        try {
            main.findViewById(R.id.main_tab_rl3_container).performClick();
            // Waits for the toast carrying the server's refusal text.
            TranerRun.toast("账户已被冻结");
        } finally {
            kenji.remove("frozen");
        }
        // After the refusal the server record, the user model and both labels must still show
        // Kenji on duty, exactly as after start.
        assertTrue(kenji.optBoolean("online"));
        assertTrue(((TranerModel) CurrentUserManager.getCurrentUser()).isDutyState());
        assertEquals("休息", ((TextView) main.findViewById(R.id.main_tab_title3)).getText().toString());
        assertEquals("上班", ((TextView) main.findViewById(R.id.mTranerStatus)).getText().toString());
    }
}
