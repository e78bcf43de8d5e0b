/*
 * Drives the translator's home tab end to end. TranerRun.start logs Kenji in and opens
 * TranerMainActivity, and AppRun's in-process server answers every request. The one test reads
 * Kenji's translator record straight from the server store. That lets it check what the tab shows
 * and also change what the next pull returns; the finally block puts the nickname back for later
 * tests. After each test, the @After step quiets AppRun and logs out through TranerRun.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.myactivity.MyActActivity;
import com.lorretec.gt.app.ui.mine.set.SysMsgActivity;
import com.lorretec.gt.app.ui.traner.TranerInfoActivity;
import com.lorretec.gt.app.ui.traner.album.TranerAlbumActivity;
import com.lorretec.gt.app.ui.traner.comment.CommentNewActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.traner.service.TranerServiceActivity;
import com.lorretec.gt.app.ui.tranerapply.TranerApplyActivity;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The translator's home tab: his cached profile, the pull refresh, the rows, the hotline, the switch to the user side. */
@RunWith(RobolectricTestRunner.class)
public class TranerHomeJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        TranerRun.logout();
    }

    @Test
    public void showsProfileRefreshesOpensRowsCallsAndSwitchesToUser() throws Exception {
        TranerMainActivity main = TranerRun.start();
        JSONObject kenji = AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator");
        // Counts the store's comments whose target is "20002", the same id the tab must show. The
        // expected comment line then follows whatever comments the store holds instead of a fixed
        // count.
        long comments = AppRun.server().store.comments.stream().filter(c -> "20002".equals(c.optString("target"))).count();
        List<String> shown = AppRun.texts(main.findViewById(R.id.pulltorefreshscroll_mine));
        // List.contains compares whole strings, so each value must equal one complete text in the
        // scroll view; a label that only contains it does not match.
        for (String text : new String[]{"Kenji", "3", "20002", "评论：" + comments + "条", "上班"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }

        // the pull reloads the profile the server now holds
        kenji.put("nickname", "Kenji健二");
        // The nickname is changed on the server before the pull. The finally block restores
        // "Kenji" even if the wait times out, because TranerInfoJobTest.open waits for exactly
        // "Kenji".
        try {
            AppRun.pull((PullToRefreshBase<?>) main.findViewById(R.id.pulltorefreshscroll_mine), false);
            AppRun.until(() -> AppRun.texts(main.findViewById(R.id.headName)).contains("Kenji健二"));
        } finally {
            kenji.put("nickname", "Kenji");
        }

        // rows and screens are parallel arrays: tapping rows[i] must start screens[i]. For
        // example, index 1, the my-info row, opens TranerApplyActivity rather than
        // TranerInfoActivity. A new row needs its screen at the same index.
        int[] rows = {R.id.headCircleImage, R.id.trannerHome_myInfo, R.id.trannerHome_myService, R.id.trannerHome_myGallery,
                R.id.trannerHome_myComment, R.id.trannerHome_sysmsg, R.id.trannerHome_activity};
        Class<?>[] screens = {TranerInfoActivity.class, TranerApplyActivity.class, TranerServiceActivity.class,
                TranerAlbumActivity.class, CommentNewActivity.class, SysMsgActivity.class, MyActActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity its own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the last row, the activity list, is checked for the userType extra "1".
            if (i == rows.length - 1) {
                assertEquals("1", started.getStringExtra("userType"));
            }
        }

        // The call permission is granted before the tap. The test then expects a confirmation
        // dialog whose OK button starts an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.trannerHome_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        // The role switch is checked four ways: the activity finishes, MainActivity is started,
        // the current user becomes a CustomerModel, and the server record's online flag is false.
        main.findViewById(R.id.mTranerChangeRole).performClick();
        AppRun.until(main::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CurrentUserManager.getCurrentUser() instanceof CustomerModel);
        assertFalse(kenji.optBoolean("online"));
    }
}
