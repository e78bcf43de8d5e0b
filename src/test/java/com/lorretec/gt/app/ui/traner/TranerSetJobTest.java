/*
 * Walks the translator's settings tab, a list of rows in trannerset_lv, then logs out from it. The
 * first row checks for updates and answers with a toast. Each of the next five rows starts a
 * screen, and the three page rows share HtmlNormalActivity and differ only in their type extra.
 * Log-out is checked on both sides: the app has no current user, and the server has dropped the
 * session and shows Kenji offline.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.set.HtmlNormalActivity;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdGetCodeActivity;
import com.lorretec.gt.app.ui.mine.set.SetFeedbackActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.user.CurrentUserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The translator's settings tab: update check, feedback, the pages, password, log-out. */
@RunWith(RobolectricTestRunner.class)
public class TranerSetJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        TranerRun.logout();
    }

    @Test
    public void rowsOpenTheirScreensAndLogOutEndsTheSession() throws Exception {
        TranerMainActivity main = TranerRun.start();
        main.findViewById(R.id.main_tab_rl5_container).performClick();
        AdapterView<?> rows = (AdapterView<?>) main.findViewById(R.id.trannerset_lv);
        // The row is clicked with a null view; position and id are both the row index.
        rows.performItemClick(null, 0, 0);
        TranerRun.toast("已是最新版本");

        Class<?>[] screens = {SetFeedbackActivity.class, HtmlNormalActivity.class, HtmlNormalActivity.class,
                HtmlNormalActivity.class, ModifyPwdGetCodeActivity.class};
        // pages[i] is the type extra expected for screens[i]; null where that screen receives no
        // type extra.
        String[] pages = {null, "help", "about_us", "service_agreement", null};
        for (int i = 0; i < screens.length; i++) {
            rows.performItemClick(null, i + 1, i + 1);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(pages[i], started.getStringExtra("type"));
        }

        JSONObject kenji = AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator");
        // The session id is read before log-out, because afterwards the current user is null.
        String session = CurrentUserManager.getCurrentUser().getSession_id();
        assertTrue(kenji.optBoolean("online"));
        main.findViewById(R.id.setting_ext_rl).performClick();
        // Log-out asks for confirmation first, and the dialog's OK button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TranerRun.toast("账号已退出");
        assertNull(CurrentUserManager.getCurrentUser());
        assertFalse(AppRun.server().store.sessions.containsKey(session));
        assertFalse(kenji.optBoolean("online"));
        assertTrue(main.isFinishing());
        // Besides finishing, the settings screen must have started MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
