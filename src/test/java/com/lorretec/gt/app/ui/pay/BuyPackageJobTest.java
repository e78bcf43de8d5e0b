/*
 * Walks the package purchase from BuyPackageActivity into PayActivity and reads the resulting
 * order from the server's store. buy() taps buy on a row, waits for the list screen to finish, and
 * returns the PayActivity intent that carries "orderNumber". The tests look that number up in
 * server.store.orders. An order has status 1 before payment and -1 after Back cancels it, and the
 * test writes 100 to mark one as paid. PayTask.setPaidForTest sets the answer that payment gives,
 * and the @After method clears that switch.
 */
package com.lorretec.gt.app.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.loginregis.LoginUserActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Buying a package ends at an unpaid order (billing stand-ins) that Back cancels. */
@RunWith(RobolectricTestRunner.class)
public class BuyPackageJobTest {

    /**
     * Runs after every test, including one that fails; it clears the paid switch so a paid answer
     * cannot leak into the next test.
     */
    @After
    public void logOut() throws Exception {
        AppRun.quiet();
        PayTask.setPaidForTest(false);
        LoginUtil.getInstance().logout();
    }

    /** The package list, loaded; the row of the given package. */
    private static View row(BuyPackageActivity screen, int position) throws Exception {
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullRefreshList_buypackage)).getRefreshableView();
        // The package list loads asynchronously; this waits until the wanted row is laid out.
        AppRun.until(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    /** Taps buy on a package: the order the server made and the pay screen the app opened. */
    private static Intent buy(int position) throws Exception {
        BuyPackageActivity screen = Robolectric.buildActivity(BuyPackageActivity.class).setup().get();
        row(screen, position).findViewById(R.id.package_list_item_buy).performClick();
        // The list screen finishes itself after it starts the pay screen, so waiting on
        // isFinishing makes sure the start intent exists.
        AppRun.until(() -> screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void tapOk(Dialog dialog) {
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void unpaidOrderIsCancelledOnBack() throws Exception {
        BackendServer server = AppRun.server();
        AppRun.loginUser("13800000001", "123456");
        Intent pay = buy(1);
        String number = pay.getStringExtra("orderNumber");
        // The same order object is read again after the cancel, so its later status of -1 comes
        // from the server updating this object in place.
        JSONObject order = server.store.orders.get(number);
        // Position 1 in the list is the package "pkg2", which starts as unpaid status 1.
        assertEquals("pkg2", order.optString("packageId"));
        assertEquals(1, order.optInt("status"));

        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, pay).setup();
        PayActivity screen = controller.get();
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains("¥30.00"));
        screen.findViewById(R.id.btn_pay).performClick();
        // Gives the pay call up to 1500 ms to come back before the screen's state is checked.
        AppRun.settle(1500);
        // The stand-in answered unpaid: the choice of payment stays, no thanks.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pay_rl).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.status_rl).getVisibility());
        // An unpaid answer leaves the order at status 1.
        assertEquals(1, order.optInt("status"));

        screen.onBackPressed();
        // On an unpaid order, Back asks for confirmation; its OK cancels the order on the server
        // and closes the screen.
        tapOk(ShadowDialog.getLatestDialog());
        AppRun.until(() -> screen.isFinishing());
        assertEquals(-1, order.optInt("status"));
        // The expected toast text ends with a space.
        assertEquals("订单取消成功 ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The order string is signed with the merchant key the server sealed with the pay key: only a
     * signed order reaches the Alipay stand-in, whose paid answer (test switch) shows the thanks;
     * a paid order also shows it on resume through queryPayResult, and Back then just closes.
     */
    @Test
    public void signedOrderReachesPayTaskAndPaidOrderShowsThanks() throws Exception {
        BackendServer server = AppRun.server();
        AppRun.loginUser("13800000001", "123456");
        Intent pay = buy(0);
        // The switch is set after the order exists and before Pay is tapped, so only the payment
        // step sees the paid answer.
        PayTask.setPaidForTest(true);
        PayActivity screen = Robolectric.buildActivity(PayActivity.class, pay).setup().get();
        screen.findViewById(R.id.btn_pay).performClick();
        AppRun.until(() -> screen.findViewById(R.id.status_rl).getVisibility() == View.VISIBLE);
        assertTrue(AppRun.texts(screen.getWindow().getDecorView()).contains(
                "感谢您购买语音套餐，套餐内语音时长已经成功充入您的账户，请注意查收！"));

        // Switched off again, so the second order counts as paid only because its server status is
        // set to 100 below.
        PayTask.setPaidForTest(false);
        Intent other = buy(0);
        // Status 100 is written before PayActivity opens, so the screen must find the paid state
        // without Pay being tapped.
        server.store.orders.get(other.getStringExtra("orderNumber")).put("status", 100);
        PayActivity paid = Robolectric.buildActivity(PayActivity.class, other).setup().get();
        AppRun.until(() -> paid.findViewById(R.id.status_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.btn_pay).getVisibility());
        paid.onBackPressed();
        // For a paid order, Back closes the screen at once with no cancel dialog.
        assertTrue(paid.isFinishing());
    }

    @Test
    public void buyingLoggedOutAsksToLogInFirst() throws Exception {
        AppRun.server();
        BuyPackageActivity screen = Robolectric.buildActivity(BuyPackageActivity.class).setup().get();
        // Logged out, buy shows a login prompt instead of creating an order.
        row(screen, 0).findViewById(R.id.package_list_item_buy).performClick();
        tapOk(ShadowDialog.getLatestDialog());
        assertEquals(LoginUserActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The package list stays open behind the login screen.
        assertFalse(screen.isFinishing());
    }
}
