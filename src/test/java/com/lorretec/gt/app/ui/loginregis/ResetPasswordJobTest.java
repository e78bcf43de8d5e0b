/*
 * Drives the password-reset screens under Robolectric against the backend from AppRun, and reads
 * the code the server stored for each account. askCode opens the log-in screen, follows its
 * forgot-password link to the code step and waits for the toast that confirms the send.
 * newPassword builds the change step from an intent and submits two passwords. logsIn checks
 * credentials with a direct request, with no screen involved. Each test registers an account made
 * unique by nanoTime, and setUp clears the cached CODE_TIME entry before every test.
 */
package com.lorretec.gt.app.ui.loginregis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdChangePwdActivity;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdGetCodeActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * A forgotten password is reset with a code from the log-in screen's link; the
 * new password logs in and the old one no longer does; bad input and a wrong code change nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordJobTest {

    /**
     * Runs AppRun.quiet after every test, so each test ends through the same teardown.
     */
    @After
    public void quiet() throws Exception {
        AppRun.quiet();
    }

    /**
     * Backend whose store.smsCodes map holds the code sent for each account; assigned anew in
     * setUp before each test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        // Clears CODE_TIME from the public cache so each test starts without it; the bad-input
        // test asserts it is still absent after a rejected account.
        CacheManager.getPublicDataCache().remove("CODE_TIME");
    }

    /**
     * Posts the account, the MD5.encrypt hash of the password and the user identity to the login
     * endpoint, and returns only whether the response reports success.
     */
    private static boolean logsIn(String account, String password) throws Exception {
        return RequestHelper.sendRequest("/rest/user/login.do", ParamBuilder.buildParam().append("account", account)
                .append("password", MD5.encrypt(password)).append("identity", "user").toHashMap()).isSuccess();
    }

    /**
     * Sets the text of the view with this id; the cast throws ClassCastException if that view is
     * not an EditText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** From the log-in screen's link to the code step: asks for a code and returns it. */
    private ModifyPwdGetCodeActivity askCode(final String account) throws Exception {
        // Starting from LoginUserActivity checks that its forget-password link is what leads to
        // the code step.
        LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
        login.findViewById(R.id.mForgetPwd).performClick();
        // The code screen is built from the intent the link click started, so it receives whatever
        // extras the log-in screen put there.
        ModifyPwdGetCodeActivity screen = Robolectric.buildActivity(ModifyPwdGetCodeActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(screen, R.id.modifypwd_tel, account);
        screen.findViewById(R.id.modifypwd_getcode).performClick();
        // String.valueOf turns the toast's CharSequence, or null before any toast, into a String
        // so equals can match the sent-code text.
        AppRun.until(() -> "验证码发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return screen;
    }

    /**
     * Fills both password fields and presses confirm, then returns without waiting; the caller
     * waits either for a finish or for a toast.
     */
    private static ModifyPwdChangePwdActivity newPassword(Intent intent, String first, String second) {
        ModifyPwdChangePwdActivity screen = Robolectric.buildActivity(ModifyPwdChangePwdActivity.class, intent).setup().get();
        type(screen, R.id.modifypwd_newpwd, first);
        type(screen, R.id.modifypwd_againpwd, second);
        screen.findViewById(R.id.modifypwd_sure).performClick();
        return screen;
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        // System.nanoTime makes the account new on each run, so registering it does not meet one
        // already in the store.
        String account = "reset" + System.nanoTime() + "@standin.invalid";
        AppRun.register(account, "old123");
        ModifyPwdGetCodeActivity getCode = askCode(account);
        // The real code is taken from the server's store rather than from any message.
        type(getCode, R.id.modifypwd_inputcode, server.store.smsCodes.get(account));
        getCode.findViewById(R.id.modifypwd_sure).performClick();
        // A well-formed code finishes the code screen and starts the change step, whose intent is
        // read next.
        assertTrue(getCode.isFinishing());

        ModifyPwdChangePwdActivity change = newPassword(shadowOf(getCode).getNextStartedActivity(), "new456", "new456");
        // The server is expected to hold the new password only once the change screen has
        // finished.
        AppRun.until(change::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logsIn(account, "new456"));
        // The old password must now fail, so the reset replaced it and did not merely add a second
        // one.
        assertFalse(logsIn(account, "old123"));
    }

    @Test
    public void badInputOrAWrongCodeChangesNothing() throws Exception {
        // Built with no intent, straight on the code step, since the account format is checked
        // without the log-in screen.
        ModifyPwdGetCodeActivity getCode = Robolectric.buildActivity(ModifyPwdGetCodeActivity.class).setup().get();
        type(getCode, R.id.modifypwd_tel, "a b");
        getCode.findViewById(R.id.modifypwd_getcode).performClick();
        // Lets queued work run for a while before the toast is read, since nothing here can be
        // waited for by condition.
        AppRun.settle(60);
        assertEquals("账号格式不正确", ShadowToast.getTextOfLatestToast());
        // CODE_TIME was removed in setUp, so its absence shows the rejected account left that
        // entry unset.
        assertNull(CacheManager.getPublicDataCache().getCache("CODE_TIME"));

        String account = "reset" + System.nanoTime() + "@standin.invalid";
        AppRun.register(account, "old123");
        getCode = askCode(account);
        // A two-character code is malformed, so the screen rejects it and starts no change step.
        type(getCode, R.id.modifypwd_inputcode, "12");
        getCode.findViewById(R.id.modifypwd_sure).performClick();
        AppRun.settle(60);
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(getCode).getNextStartedActivity());

        // The change step is built directly, with accountName and the real verifyCode as extras.
        Intent withCode = new Intent().putExtra("accountName", account).putExtra("verifyCode", server.store.smsCodes.get(account));
        // Different passwords are rejected on the screen with the consistency toast.
        ModifyPwdChangePwdActivity change = newPassword(withCode, "new456", "new457");
        AppRun.settle(60);
        assertEquals("请检查密码是否一致", ShadowToast.getTextOfLatestToast());

        // Picks a code that differs from the sent one: "000000", unless that is the real code, in
        // which case "111111".
        String wrong = server.store.smsCodes.get(account).equals("000000") ? "111111" : "000000";
        change = newPassword(new Intent(withCode).putExtra("verifyCode", wrong), "new456", "new456");
        // The server refuses the wrong code: the screen shows the failure, stays open, and the old
        // password still logs in.
        AppRun.until(() -> "修改失败".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(change.isFinishing());
        assertTrue(logsIn(account, "old123"));
    }
}
