/*
 * Drives LoginTranerActivity three ways against the test server. It is reached from the Mine tab
 * through the user log-in's switch link, opened alone for a plain user, and opened alone with
 * IS_TRANER set in the global cache. A successful log-in shows as the screen finishing with a
 * TranerModel as current user. The server store's accounts and sessions are then read to check the
 * duty flag and the session's side. Tests that log in also log out, and the one that sets
 * IS_TRANER sets it back.
 */
package com.lorretec.gt.app.ui.loginregis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.TranerModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The translator's log-in, reached from the user's log-in, goes on duty and opens
 * the translator side; a plain user is refused; from the translator side it only closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTranerJobTest {

    @After
    public void quiet() throws Exception {
        AppRun.quiet();
    }

    private static LoginTranerActivity open(Intent intent, String account, String password) {
        // intent is null in two tests, giving a screen opened on its own.
        LoginTranerActivity screen = Robolectric.buildActivity(LoginTranerActivity.class, intent).setup().get();
        // mPassWordCopy is tapped before typing, the same step the user log-in screen takes on its
        // copy field.
        screen.findViewById(R.id.mPassWordCopy).performClick();
        ((EditText) screen.findViewById(R.id.mUserName)).setText(account);
        ((EditText) screen.findViewById(R.id.mPassWord)).setText(password);
        screen.findViewById(R.id.mLoginAction).performClick();
        return screen;
    }

    @Test
    public void anOffDutyTranslatorLogsInAndReachesTheTranslatorSide() throws Exception {
        BackendServer server = AppRun.server();
        // The account is looked up by phone in the server store and its translator record is put
        // off duty, so the test can see the log-in put it back on.
        JSONObject kenji = server.store.accounts.get("13900000002").optJSONObject("translator");
        kenji.put("online", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rl4_container).performClick();
        main.findViewById(R.id.mine_login).performClick();
        LoginUserActivity user = Robolectric.buildActivity(LoginUserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // mChange on the user log-in starts the translator log-in, whose intent is passed to open.
        user.findViewById(R.id.mChange).performClick();

        LoginTranerActivity screen = open(shadowOf(user).getNextStartedActivity(), "13900000002", "123456");
        AppRun.until(screen::isFinishing);
        // The translator side is started from this screen.
        assertEquals(TranerMainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        TranerModel me = (TranerModel) CurrentUserManager.getCurrentUser();
        assertEquals("20002", me.getTid());
        // The server notes on the session which side it was opened for.
        assertEquals("translator", server.store.sessions.get(me.getSession_id()).optString("side"));
        assertTrue(kenji.optBoolean("online"));

        // the translator side's log-out takes Kenji off duty again
        RequestHelper.sendRequest("/rest/user/logout.do", null);
        LoginUtil.getInstance().logout();
        assertFalse(kenji.optBoolean("online"));
    }

    @Test
    public void aUserWhoIsNoTranslatorIsRefused() throws Exception {
        AppRun.server();
        // Logs out first so a user left by an earlier test cannot pass the null check below.
        LoginUtil.getInstance().logout();
        LoginTranerActivity screen = open(null, "13800000001", "123456");
        // The refusal is seen only as a toast; the screen stays open and no user is set.
        AppRun.until(() -> "您还不是译员，请先申请成为译员".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertNull(CurrentUserManager.getCurrentUser());
    }

    /** Opened from inside the translator side (IS_TRANER true), a log-in just closes the screen. */
    @Test
    public void fromTheTranslatorSideItOnlyCloses() throws Exception {
        AppRun.server();
        // IS_TRANER is put back to false at the end of this test.
        CacheManager.getGlobalCache().putCache("IS_TRANER", true);
        LoginTranerActivity screen = open(null, "13900000001", "123456");
        AppRun.until(screen::isFinishing);
        // No next activity is started, yet translator 20001 becomes the current user.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("20001", ((TranerModel) CurrentUserManager.getCurrentUser()).getTid());
        LoginUtil.getInstance().logout();
        CacheManager.getGlobalCache().putCache("IS_TRANER", false);
    }
}
