/*
 * Drives LoginUserActivity against the test server. A fresh account logs in from the Mine tab and
 * leaves a session of side user, saved user info, a per-user conversation table and an IM device
 * on the server. Malformed input or a wrong password leaves the screen open with no user. The
 * register, forgotten-password and translator links start their screens. Every test ends with a
 * log-out so the next starts without a user.
 */
package com.lorretec.gt.app.ui.loginregis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.widget.EditText;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdGetCodeActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.UserModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The user's log-in from the Mine tab (session, saved user, DB, IM log-in), the
 * checks and refusals that keep the screen open, and its three links.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginUserJobTest {

    @After
    public void tearDown() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /**
     * Opens the Mine tab, taps its log-in link and builds the log-in screen from the intent that
     * tap started, the way a user reaches it.
     */
    private static LoginUserActivity fromTheMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rl4_container).performClick();
        main.findViewById(R.id.mine_login).performClick();
        LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // the fields open for typing once the user taps them
        login.findViewById(R.id.mUserNameCopy).performClick();
        return login;
    }

    /**
     * Only fills the two fields and taps log-in; each caller reads the result, either a finishing
     * screen or a toast.
     */
    private static void login(Activity screen, String account, String password) {
        ((EditText) screen.findViewById(R.id.mUserName)).setText(account);
        ((EditText) screen.findViewById(R.id.mPassWord)).setText(password);
        screen.findViewById(R.id.mLoginAction).performClick();
    }

    @Test
    public void aNewAccountLogsInFromTheMineTab() throws Exception {
        final BackendServer server = AppRun.server();
        // System.nanoTime makes each run's account new, so registration cannot clash with one
        // already in the store.
        String account = "login" + System.nanoTime() + "@standin.invalid";
        AppRun.register(account, "pass123");
        // The uid the server assigned at registration is the one the client must end up with.
        final String uid = server.store.accounts.get(account).optJSONObject("user").optString("uid");

        LoginUserActivity screen = fromTheMineTab();
        // Shows that the earlier tap on mUserNameCopy made the account field usable.
        assertTrue(screen.findViewById(R.id.mUserName).isEnabled());
        login(screen, account, "pass123");
        AppRun.until(screen::isFinishing);

        // Success is read on several sides: a CustomerModel with that uid, a user-side session on
        // the server and saved user info.
        UserModel user = CurrentUserManager.getCurrentUser();
        assertTrue(user instanceof CustomerModel);
        assertEquals(uid, user.getUid());
        assertEquals("user", server.store.sessions.get(user.getSession_id()).optString("side"));
        assertNotNull(GlobalVars.getLoginedUserInfo(uid));
        // Querying sqlite_master for conversation_ plus the uid and getting exactly one row shows
        // the per-user table exists.
        Cursor tables = DBManager.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE name = ?",
                new String[]{"conversation_" + uid});
        assertEquals(1, tables.getCount());
        tables.close();
        // The IM device is waited for rather than asserted, as it may be recorded after the screen
        // finishes.
        AppRun.until(() -> server.store.imDevices.containsKey(uid));
    }

    @Test
    public void badInputOrAWrongPasswordKeepsTheScreen() throws Exception {
        AppRun.server();
        // Logs out first so the final null check covers only this screen.
        LoginUtil.getInstance().logout();
        LoginUserActivity screen = fromTheMineTab();
        // Two characters fail the account format check and five fail the 6-16 length rule; a 60 ms
        // settle is enough for either toast.
        login(screen, "ab", "123456");
        AppRun.settle(60);
        assertEquals("账号格式不正确", ShadowToast.getTextOfLatestToast());
        login(screen, "13800000001", "12345");
        AppRun.settle(60);
        assertEquals("密码为6-16位字符", ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong password is refused with a toast that is waited for; the screen
        // stays and no user is set.
        login(screen, "13800000001", "654321");
        AppRun.until(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertNull(CurrentUserManager.getCurrentUser());
    }

    @Test
    public void linksToRegisterForgottenPasswordAndTranslatorLogIn() {
        AppRun.server();
        // Built without an intent, as a plain start of the screen.
        LoginUserActivity screen = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        screen.findViewById(R.id.mRegisAccount).performClick();
        assertEquals(Regis1Activity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The register and forgotten-password links leave the screen open, but mChange finishes
        // it, so a fresh screen is built before that link is tapped.
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.mForgetPwd).performClick();
        assertEquals(ModifyPwdGetCodeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        screen.findViewById(R.id.mChange).performClick();
        assertEquals(LoginTranerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
