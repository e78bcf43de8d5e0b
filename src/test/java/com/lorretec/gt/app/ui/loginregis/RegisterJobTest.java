/*
 * Drives registration under Robolectric against the test server. Regis1Activity asks for a phone
 * or e-mail code and checks it; Regis2Activity sets the password and registers, and the button
 * tapped there picks the next screen. Codes are read back from the server store's smsCodes map.
 * The last send time is kept under CODE_TIME in the public cache, so the once-a-minute rule spans
 * screens. setUp starts the server and removes CODE_TIME, and tearDown logs out.
 */
package com.lorretec.gt.app.ui.loginregis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.MyInfoActivity;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdGetCodeActivity;
import com.lorretec.gt.app.ui.tranerapply.TranerApplyActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CurrentUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Register by phone or e-mail with a code, set the password, log in, go on as a
 * user or as a translator; then the 60 s code rule and the checks of the two steps.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    /**
     * The server from setUp, kept so tests can read codes and accounts from its store.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        // Removing CODE_TIME lets the first ask in each test pass the once-a-minute rule.
        CacheManager.getPublicDataCache().remove("CODE_TIME");
    }

    @After
    public void tearDown() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /**
     * Settles 60 ms so a toast posted by the tap is shown, then returns the latest toast's text,
     * or null if none is known.
     */
    private static String toast() throws Exception {
        AppRun.settle(60);
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Gets a code on the shown page and returns it as the server's log shows it. */
    private String askCode(Activity regis1, int accountId, int getCodeId, final String account) throws Exception {
        type(regis1, accountId, account);
        regis1.findViewById(getCodeId).performClick();
        // The success toast is waited for before smsCodes is read, so the server has handled the
        // send by then.
        AppRun.until(() -> "验证码发送成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        return server.store.smsCodes.get(account);
    }

    /** Types the password twice and taps one of the two register buttons; returns the next screen's intent. */
    private static Intent setPassword(Intent toRegis2, String password, int button) throws Exception {
        // Both fields get the same text so the match check passes; Regis2 finishing marks a done
        // registration, and the intent it started shows where the chosen button leads.
        final Regis2Activity regis2 = Robolectric.buildActivity(Regis2Activity.class, toRegis2).setup().get();
        type(regis2, R.id.mInputPwd, password);
        type(regis2, R.id.mSurePwd, password);
        regis2.findViewById(button).performClick();
        AppRun.until(regis2::isFinishing);
        return shadowOf(regis2).getNextStartedActivity();
    }

    @Test
    public void byPhoneAsUserFromTheMineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rl4_container).performClick();
        main.findViewById(R.id.mine_regis).performClick();
        Regis1Activity regis1 = Robolectric.buildActivity(Regis1Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // 138 followed by the first eight digits of nanoTime gives an 11-digit number.
        String account = "138" + String.valueOf(System.nanoTime()).substring(0, 8);
        String code = askCode(regis1, R.id.mUserName_tel, R.id.mGetCode_tel, account);
        type(regis1, R.id.mCode_tel, code);
        regis1.findViewById(R.id.mNext_tel).performClick();
        // A valid code lets Regis1 go on and finish; the intent it started opens Regis2.
        assertTrue(regis1.isFinishing());

        Intent next = setPassword(shadowOf(regis1).getNextStartedActivity(), "abc123", R.id.mRegisAction);
        // The user button leads to MyInfoActivity with type regis.
        assertEquals(MyInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("regis", next.getStringExtra("type"));
        // The server stores the MD5 of the typed password.
        assertEquals(MD5.encrypt("abc123"), server.store.accounts.get(account).optString("password"));
        String uid = server.store.accounts.get(account).optJSONObject("user").optString("uid");
        // Registering also logs in: the current uid is the new account's.
        assertEquals(uid, CurrentUserManager.getCurrentUid());
    }

    @Test
    public void byEmailAsTranslatorGoesToTheApplication() throws Exception {
        Regis1Activity regis1 = Robolectric.buildActivity(Regis1Activity.class).setup().get();
        ((ViewGroup) regis1.findViewById(R.id.mRegisTab)).getChildAt(1).performClick();
        // Tapping the second tab moves the pager to page 1, the e-mail form.
        assertEquals(1, ((ViewPager) regis1.findViewById(R.id.mRegisViewPager)).getCurrentItem());

        String account = "reg" + System.nanoTime() + "@standin.invalid";
        type(regis1, R.id.mCode_email, askCode(regis1, R.id.mUserName_email, R.id.mGetCode_email, account));
        regis1.findViewById(R.id.mNext_email).performClick();

        // mRegisTranerAction leads to the translator application instead of MyInfoActivity.
        Intent next = setPassword(shadowOf(regis1).getNextStartedActivity(), "secret7", R.id.mRegisTranerAction);
        assertEquals(TranerApplyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(server.store.accounts.containsKey(account));
        assertEquals(server.store.accounts.get(account).optJSONObject("user").optString("uid"),
                CurrentUserManager.getCurrentUid());
    }

    /** One code a minute, kept in the public cache, so another screen's ask is refused too. */
    @Test
    public void aSecondAskWithinSixtySecondsIsRefused() throws Exception {
        Regis1Activity regis1 = Robolectric.buildActivity(Regis1Activity.class).setup().get();
        String account = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        String code = askCode(regis1, R.id.mUserName_tel, R.id.mGetCode_tel, account);
        TextView button = (TextView) regis1.findViewById(R.id.mGetCode_tel);
        // After a send the button shows a countdown: digits, then s, then the rest of the label.
        assertTrue(button.getText().toString().matches("\\d+s后重新获取"));

        regis1.findViewById(R.id.mGetCode_tel).performClick();
        // A second tap within the minute is refused with a toast while the countdown keeps
        // running, still in the 50s.
        assertEquals("操作频繁，稍后再试", toast());
        assertTrue(button.getText().toString().matches("5\\ds后重新获取"));

        // The reset-password screen reads the same CODE_TIME, so its ask is refused and no code is
        // stored for that number.
        ModifyPwdGetCodeActivity reset = Robolectric.buildActivity(ModifyPwdGetCodeActivity.class).setup().get();
        type(reset, R.id.modifypwd_tel, "13800000001");
        reset.findViewById(R.id.modifypwd_getcode).performClick();
        assertEquals("操作频繁，稍后再试", toast());
        assertFalse(server.store.smsCodes.containsKey("13800000001"));
        AppRun.settle(200);
        // After a wait the first code is still the stored one, so the refused tap sent nothing.
        assertEquals(code, server.store.smsCodes.get(account));

        // a minute later a new code goes out
        CacheManager.getPublicDataCache().putCache("CODE_TIME", System.currentTimeMillis() - 61000);
        // With CODE_TIME 61 s in the past, the old code and toast are cleared so askCode can only
        // succeed on a fresh send.
        server.store.smsCodes.remove(account);
        ShadowToast.reset();
        assertTrue(askCode(regis1, R.id.mUserName_tel, R.id.mGetCode_tel, account) != null);
    }

    @Test
    public void badPhoneEmailCodeOrPasswordIsStopped() throws Exception {
        Regis1Activity regis1 = Robolectric.buildActivity(Regis1Activity.class).setup().get();
        // Seven digits fail the phone check before any send, so CODE_TIME stays unset.
        type(regis1, R.id.mUserName_tel, "1380000");
        regis1.findViewById(R.id.mGetCode_tel).performClick();
        assertEquals("手机号格式不正确", toast());
        assertNull(CacheManager.getPublicDataCache().getCache("CODE_TIME"));
        type(regis1, R.id.mUserName_email, "not-an-email");
        regis1.findViewById(R.id.mGetCode_email).performClick();
        assertEquals("邮箱格式不正确", toast());
        type(regis1, R.id.mUserName_tel, "13811112222");
        // Next with no code, then with a code holding a letter, is refused each time and no screen
        // is started.
        regis1.findViewById(R.id.mNext_tel).performClick();
        assertEquals("请输入验证码", toast());
        type(regis1, R.id.mCode_tel, "12a");
        regis1.findViewById(R.id.mNext_tel).performClick();
        assertEquals("验证码格式不正确", toast());
        assertNull(shadowOf(regis1).getNextStartedActivity());

        String account = "reg" + System.nanoTime() + "@standin.invalid";
        String code = askCode(regis1, R.id.mUserName_email, R.id.mGetCode_email, account);
        // Regis2 is built directly from an intent carrying account and verifyCode, skipping
        // Regis1.
        Intent toRegis2 = new Intent().putExtra("account", account).putExtra("verifyCode", code);
        Regis2Activity regis2 = Robolectric.buildActivity(Regis2Activity.class, toRegis2).setup().get();
        type(regis2, R.id.mInputPwd, "abc12");
        type(regis2, R.id.mSurePwd, "abc12");
        regis2.findViewById(R.id.mRegisAction).performClick();
        AppRun.settle(60);
        // showedToast matches any toast shown with that text, not just the latest.
        assertTrue(ShadowToast.showedToast("密码为6-16位字符"));
        type(regis2, R.id.mInputPwd, "abc123");
        type(regis2, R.id.mSurePwd, "abc124");
        regis2.findViewById(R.id.mRegisAction).performClick();
        assertEquals("请检查密码是否一致", toast());
        // The extra wait gives a request time to arrive; the account is still absent, so neither
        // refused tap registered.
        AppRun.settle(300);
        assertFalse(server.store.accounts.containsKey(account));

        // a wrong code: the server's answer is shown and no account is made
        Intent wrong = new Intent().putExtra("account", account).putExtra("verifyCode", code.equals("000000") ? "111111" : "000000");
        regis2 = Robolectric.buildActivity(Regis2Activity.class, wrong).setup().get();
        type(regis2, R.id.mInputPwd, "abc123");
        type(regis2, R.id.mSurePwd, "abc123");
        regis2.findViewById(R.id.mRegisAction).performClick();
        // The server's refusal arrives as a toast; the screen stays open and no account is made.
        AppRun.until(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(server.store.accounts.containsKey(account));
        assertFalse(regis2.isFinishing());
    }
}
