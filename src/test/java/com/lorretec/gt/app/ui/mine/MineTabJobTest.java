/*
 * Drives MainActivity's Mine tab under Robolectric against the backend that AppRun.server()
 * provides, in three login states: logged out, a fresh customer from MineRun.newUser, and the
 * account 13900000001, which this file treats as able to switch to the translator side. mineTab()
 * builds the activity and opens the tab. tap() and assertOpens() click one row and read the intent
 * that the click started from the activity's shadow. Assertions cover the visible texts, which
 * views are shown, the class each row opens, and, for the role switch, the session record on the
 * server. The @After step logs out, so the next test does not start with this test's current user.
 */
package com.lorretec.gt.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.loginregis.LoginUserActivity;
import com.lorretec.gt.app.ui.loginregis.Regis1Activity;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.account.MyAccountAvtivity;
import com.lorretec.gt.app.ui.mine.collect.MyCollectActivity;
import com.lorretec.gt.app.ui.mine.myactivity.MyActActivity;
import com.lorretec.gt.app.ui.mine.set.SetActivity;
import com.lorretec.gt.app.ui.mine.set.SysMsgActivity;
import com.lorretec.gt.app.ui.pay.BuyPackageActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.tranerapply.TranerApplyActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The Mine tab of MainActivity, logged out and logged in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest {

    /**
     * Runs after every test. AppRun.quiet() comes before LoginUtil logout. The current user is
     * read statically through CurrentUserManager, so without this step one test's login would
     * still be present in the next test.
     */
    @After
    public void logOut() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /**
     * AppRun.server() is called before MainActivity is built and set up, so the server exists when
     * the screen starts. The tab is opened by clicking main_tab_rl4_container, and
     * AppRun.settle(200) gives its loading time to run before callers read any views.
     */
    private static ActivityController<MainActivity> mineTab() throws Exception {
        AppRun.server();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_rl4_container).performClick();
        AppRun.settle(200);
        return main;
    }

    /** Taps a row of the tab; the screen it started. */
    private static Intent tap(Activity main, int row) {
        // getNextStartedActivity removes the intent it returns, so each tap sees only what its own
        // click started. If a click starts nothing, the result is null, and assertOpens then fails
        // on getComponent.
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Activity main, int row, Class<?> screen) {
        assertEquals(screen.getName(), tap(main, row).getComponent().getClassName());
    }

    /**
     * When logged out, the log-in and register texts are shown and the top user block is hidden.
     * Each personal row (account, favourites, system messages, activities, join) leads to
     * LoginUserActivity, while the package and settings rows open their own screens without a
     * login.
     */
    @Test
    public void loggedOutOffersLogInAndSendsPersonalRowsThere() throws Exception {
        Activity main = mineTab().get();
        List<String> texts = AppRun.texts(main.findViewById(R.id.pulltorefreshscroll_mine));
        assertTrue(texts.contains("登录") && texts.contains("注册"));
        assertFalse(main.findViewById(R.id.mine_ll_top_login).isShown());
        assertOpens(main, R.id.mine_login, LoginUserActivity.class);
        assertOpens(main, R.id.mine_regis, Regis1Activity.class);
        for (int row : new int[]{R.id.mine_rl_account, R.id.mine_rl_collect, R.id.mine_rl_sysMsg,
                R.id.my_activity_rel, R.id.mine_rl_join}) {
            assertOpens(main, row, LoginUserActivity.class);
        }
        assertOpens(main, R.id.mine_rl_package, BuyPackageActivity.class);
        assertOpens(main, R.id.mine_rl_set, SetActivity.class);
    }

    /**
     * A freshly registered customer sees its own person_name and loginName in the tab, and the
     * log-in text is absent. Each row opens its real screen. A pull to refresh then picks up a
     * profile change made on the server.
     */
    @Test
    public void loggedInShowsTheUserOpensTheRowsAndRefreshes() throws Exception {
        CustomerModel user = MineRun.newUser();
        ActivityController<MainActivity> controller = mineTab();
        Activity main = controller.get();
        List<String> texts = AppRun.texts(main.findViewById(R.id.pulltorefreshscroll_mine));
        assertTrue(texts.toString(), texts.contains(user.getPerson_name()) && texts.contains(user.getLoginName()));
        assertFalse(texts.contains("登录"));
        // The role switch stays hidden for a plain customer. translatorSwitchesToTheTranslatorSide
        // checks the opposite case.
        assertFalse(main.findViewById(R.id.mine_changeRole).isShown());
        assertOpens(main, R.id.mine_ll_top_login, MyInfoActivity.class);
        assertOpens(main, R.id.mine_rl_account, MyAccountAvtivity.class);
        assertOpens(main, R.id.mine_rl_collect, MyCollectActivity.class);
        assertOpens(main, R.id.mine_rl_sysMsg, SysMsgActivity.class);
        assertOpens(main, R.id.mine_rl_join, TranerApplyActivity.class);
        Intent acts = tap(main, R.id.my_activity_rel);
        assertEquals(MyActActivity.class.getName(), acts.getComponent().getClassName());
        // The Mine tab opens the activities list with userType "0". MyActJobTest uses "1" for the
        // translator side.
        assertEquals("0", acts.getStringExtra("userType"));

        // The profile changed elsewhere: a pull fetches it, the tab shows it when it comes back.
        AppRun.server().store.accounts.get(user.getLoginName()).getJSONObject("user").put("person_name", "小刷新");
        ((PullToRefreshScrollView) main.findViewById(R.id.pulltorefreshscroll_mine)).setRefreshing();
        // Waits until the refreshed profile has replaced the cached current user, so the later
        // text check does not race the request. The pause and resume on the next line come only
        // after that.
        AppRun.until(() -> "小刷新".equals(((CustomerModel) CurrentUserManager.getCurrentUser()).getPerson_name()));
        controller.pause().resume();
        assertTrue(AppRun.texts(main.findViewById(R.id.pulltorefreshscroll_mine)).contains("小刷新"));
    }

    @Test
    public void hotlineAsksBeforeDialling() throws Exception {
        // CALL_PHONE is granted first, so the dialog's confirm button can start the call directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity main = mineTab().get();
        main.findViewById(R.id.mine_rl_phone).performClick();
        // The first click only opens a confirmation dialog. No activity has been started yet.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is fixed in the app, and the call goes out as ACTION_CALL, not
        // ACTION_DIAL.
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void translatorSwitchesToTheTranslatorSide() throws Exception {
        // For this account the tab shows mine_changeRole and hides the join row, which is the
        // reverse of the fresh customer's layout.
        AppRun.loginUser("13900000001", "123456");
        Activity main = mineTab().get();
        assertTrue(main.findViewById(R.id.mine_changeRole).isShown());
        assertFalse(main.findViewById(R.id.mine_rl_join).isShown());
        main.findViewById(R.id.mine_changeRole).performClick();
        // The switch ends by finishing MainActivity. The test waits for isFinishing before reading
        // the next started activity.
        AppRun.until(() -> main.isFinishing());
        assertEquals(TranerMainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(CurrentUserManager.getCurrentUser() instanceof TranerModel);
        // The session stored on the server under the new session id carries side "translator".
        // This shows the switch went through the server and did not only replace the local user
        // with a TranerModel.
        assertEquals("translator", AppRun.server().store.sessions
                .get(CurrentUserManager.getCurrentUser().getSession_id()).optString("side"));
    }
}
