/*
 * Checks the account screen and its two record lists against figures that the backend computes
 * from orders and voice translation requests, all made through MineRun for a freshly registered
 * user. Unpaid orders are created on purpose and must not count. assertOpens() clicks a row and
 * checks the class of the started intent. assertPages() walks a pull-to-refresh list page by page,
 * then expects the end-of-data toast and an unchanged row count. The @After step logs out.
 */
package com.lorretec.gt.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.mine.account.ArcProgress;
import com.lorretec.gt.app.ui.mine.account.MyAccountAvtivity;
import com.lorretec.gt.app.ui.mine.account.data.BuyPackageDetailActivity;
import com.lorretec.gt.app.ui.mine.account.data.ConsumeDataActivity;
import com.lorretec.gt.app.ui.pay.BuyPackageActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** My account (MyAccountAvtivity), its consumption and purchase records, recharge. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountJobTest {

    /**
     * Logs out after every test, so the next test's newUser or seed login starts from no current
     * user.
     */
    @After
    public void logOut() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /**
     * Reads the intent from the account screen's own shadow and consumes it. A row that starts
     * nothing fails with a NullPointerException.
     */
    private static void assertOpens(Activity screen, int row, Class<?> next) {
        screen.findViewById(row).performClick();
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void assetsShowOnTheArcAndTheRowsOpenRecordsAndRecharge() throws Exception {
        MineRun.newUser();
        MineRun.order("pkg1", true);
        MineRun.order("pkg2", true);
        MineRun.order("pkg3", false);
        MineRun.translationRequests(3, 5);
        MyAccountAvtivity screen = Robolectric.buildActivity(MyAccountAvtivity.class).setup().get();
        ArcProgress arc = (ArcProgress) screen.findViewById(R.id.myaccount_arcprogress);
        // 300 s + 1800 s bought for 6 + 30 yuan, 15 s used: the arc runs up to 2085 of 2100.
        AppRun.until(() -> AppRun.texts(screen.getWindow().getDecorView())
                .containsAll(Arrays.asList("15秒", "2100秒", "36.0元")));
        // Runs the main looper over five simulated seconds, so the arc's queued updates finish
        // before getProgress is read. Without this, a value partway to 2085 could be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2085, arc.getProgress());

        assertOpens(screen, R.id.myaccount_rl_consume, ConsumeDataActivity.class);
        assertOpens(screen, R.id.myaccount_rl_buy, BuyPackageDetailActivity.class);
        assertOpens(screen, R.id.my_rechange, BuyPackageActivity.class);
        // The recharge row also finishes the account screen besides opening BuyPackageActivity.
        assertTrue(screen.isFinishing());
    }

    /** The seed user's 600 s come from paid orders, so the arc, capped at what was bought, shows them. */
    @Test
    public void seedUserSeesTheSecondsTheServerHolds() throws Exception {
        AppRun.server();
        // 13800000001 is a seed account whose paid orders already exist on the server, so no
        // orders are made here.
        AppRun.loginUser("13800000001", "123456");
        MyAccountAvtivity screen = Robolectric.buildActivity(MyAccountAvtivity.class).setup().get();
        ArcProgress arc = (ArcProgress) screen.findViewById(R.id.myaccount_arcprogress);
        // Each poll first advances the main looper by 100 ms, so the arc can move between checks.
        // The test passes once the arc has reached the 600 s the server holds for this account.
        AppRun.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return arc.getProgress() >= 600;
        });
    }

    /** The rows of a record list once its first page is in, then after each pull up. */
    private static void assertPages(Activity screen, int listId, int... counts) throws Exception {
        PullToRefreshListView view = (PullToRefreshListView) screen.findViewById(listId);
        ListView list = view.getRefreshableView();
        // counts[0] is the size of the first page. Each later entry is the expected total after
        // one more pull up.
        AppRun.until(() -> list.getCount() == counts[0]);
        for (int i = 1; i < counts.length; i++) {
            // Copied to a local variable because the lambda cannot capture the loop variable i,
            // which is not effectively final.
            int count = counts[i];
            AppRun.pull(view, true);
            // Also waits for refreshing to end, so the next pull starts from an idle list. With
            // counts 10, 11: the first page gives 10 rows, and one pull brings the total to 11.
            AppRun.until(() -> list.getCount() == count && !view.isRefreshing());
        }
        // One extra pull past the last page. Idling the main looper lets the toast show, and the
        // row count must stay at the last expected total.
        AppRun.pull(view, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(counts[counts.length - 1], list.getCount());
    }

    @Test
    public void consumptionRecordsComeTenAPage() throws Exception {
        MineRun.newUser();
        MineRun.order("pkg2", true);
        // Eleven requests of 2 s each are one more than a page of ten, so the list goes 10, then
        // 11. A paid order is placed first so the account has seconds to spend.
        MineRun.translationRequests(11, 2);
        ConsumeDataActivity screen = Robolectric.buildActivity(ConsumeDataActivity.class).setup().get();
        assertPages(screen, R.id.pullRefreshList_consumedetail, 10, 11);
        // A record row's text ends with the 2 s length of the request.
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("在线翻译2秒"));
    }

    @Test
    public void purchaseRecordsShowPaidOrdersTenAPage() throws Exception {
        MineRun.newUser();
        // Eleven paid pkg1 orders fill one page of ten and spill one row onto a second page. The
        // unpaid pkg3 order adds no row, so the totals stay 10 and 11.
        for (int i = 0; i < 11; i++) {
            MineRun.order("pkg1", true);
        }
        MineRun.order("pkg3", false);
        BuyPackageDetailActivity screen = Robolectric.buildActivity(BuyPackageDetailActivity.class).setup().get();
        assertPages(screen, R.id.pullRefreshList_buydetail, 10, 11);
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("体验套餐"));
        // The second package name, which only the unpaid order could bring, must be absent.
        assertFalse(AppRun.texts(screen.getWindow().getDecorView()).contains("旅行套餐"));
    }
}
