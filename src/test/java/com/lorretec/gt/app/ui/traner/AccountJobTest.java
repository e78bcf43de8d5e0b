/*
 * Robolectric tests for the translator's account tab and the cash-out accounts bound to it. They
 * log in as Kenji through TranerRun, switch to the fourth main tab and drive each screen by
 * finding and clicking its views. The first test refreshes the shown balance after changing it in
 * the server store, then checks which screen each account row starts. The second binds an Alipay,
 * a domestic and a foreign account, each only after a rejected attempt. It then unbinds all three
 * from the top of the list until the list is empty again.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.traner.main.account.AccountBindActivity;
import com.lorretec.gt.app.ui.traner.main.account.BindAlipayActivity;
import com.lorretec.gt.app.ui.traner.main.account.BindJinNeiActivity;
import com.lorretec.gt.app.ui.traner.main.account.BindJinWaiActivity;
import com.lorretec.gt.app.ui.traner.main.account.data.IncomeDataActivity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashActivity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashDataActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account tab, and the cash-out accounts bound to it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * Logs out after every test, so each test's TranerRun.start begins from the same state.
     */
    @After
    public void logout() throws Exception {
        AppRun.quiet();
        TranerRun.logout();
    }

    /**
     * Package-visible so that other tests in this package can fill fields the same way.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The bind list is a PullToRefreshListView; rows are counted and clicked on the ListView it
     * wraps.
     */
    private static ListView list(Activity a) {
        return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.pullRefreshList_bind))
                .getRefreshableView();
    }

    /** Opens the bind screen that the add pop-up's entry {@code entry} starts. */
    private static <T extends Activity> T add(AccountBindActivity binds, int entry, Class<T> type) throws Exception {
        binds.findViewById(R.id.addBind_image).performClick();
        // The add image shows a pop-up. The entry is clicked inside it, and clicking an entry must
        // both dismiss the pop-up and start the matching bind screen, which TranerRun.next
        // returns.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(entry).performClick();
        assertFalse(pop.isShowing());
        return TranerRun.next(binds, type);
    }

    @Test
    public void accountTabShowsBalanceAndOpensItsRows() throws Exception {
        TranerMainActivity main = TranerRun.start();
        main.findViewById(R.id.main_tab_rl4_container).performClick();
        TextView balance = (TextView) main.findViewById(R.id.tranneraccount_centertxt);
        // Waits for the first balance text, one that starts with "¥", before changing the seed, so
        // the later change can only come from the refresh.
        AppRun.until(() -> balance.getText().toString().startsWith("¥"));
        // Writes 95.5 as Kenji's balance and keeps the returned value, which the finally block
        // puts back even when the wait fails.
        double seed = TranerRun.balance(95.5);
        try {
            // Refreshes the account list with false passed to AppRun.pull. The text must then read
            // exactly "¥95.5".
            AppRun.pull((PullToRefreshBase<?>) main.findViewById(R.id.pullRefreshList_traner_account), false);
            AppRun.until(() -> "¥95.5".equals(balance.getText().toString()));
        } finally {
            AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator").put("balance", seed);
        }

        int[] rows = {R.id.tranneraccount_accountbind, R.id.tranneraccount_getcash, R.id.tranner_myaccount_incomedetail,
                R.id.tranner_myaccount_getcashdetail};
        Class<?>[] screens = {AccountBindActivity.class, GetCashActivity.class, IncomeDataActivity.class,
                GetCashDataActivity.class};
        // rows and screens are paired by index; each click must start the class at the same index,
        // for example the second row starts GetCashActivity.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void bindsAlipayDomesticAndForeignAccountsThenUnbindsThem() throws Exception {
        TranerMainActivity main = TranerRun.start();
        main.findViewById(R.id.main_tab_rl4_container).performClick();
        main.findViewById(R.id.tranneraccount_accountbind).performClick();
        final AccountBindActivity binds = TranerRun.next(main, AccountBindActivity.class);
        AppRun.settle(300);
        final ListView rows = list(binds);
        // Kenji starts with no bindings, so the list is empty and the add text is shown.
        assertEquals(0, rows.getAdapter().getCount());
        assertTrue(binds.findViewById(R.id.addBind_text).isShown());

        BindAlipayActivity alipay = add(binds, R.id.pop_alipay, BindAlipayActivity.class);
        type(alipay, R.id.getCash_personName, "田中健二");
        // "kenji@@mail" is expected to fail the Alipay format check, with the screen left open;
        // the second address is then accepted and the list grows to 1.
        type(alipay, R.id.getCash_cardNumber, "kenji@@mail");
        alipay.findViewById(R.id.accountbind_submit).performClick();
        AppRun.until(() -> ShadowToast.showedToast("支付宝账号格式不正确"));
        assertFalse(alipay.isFinishing());
        type(alipay, R.id.getCash_cardNumber, "kenji@mail.example");
        alipay.findViewById(R.id.accountbind_submit).performClick();
        AppRun.until(() -> alipay.isFinishing() && rows.getAdapter().getCount() == 1);

        BindJinNeiActivity domestic = add(binds, R.id.pop_jinneika, BindJinNeiActivity.class);
        type(domestic, R.id.getCash_personName, "田中健二");
        type(domestic, R.id.getCash_cardNumber, "6222020200112233");
        domestic.findViewById(R.id.accountbind_submit).performClick();
        // Without a bank name the domestic card is refused with the incomplete-information toast;
        // after it is filled, the list grows to 2.
        TranerRun.toast("请补全信息");
        type(domestic, R.id.getCash_bankName, "工商银行");
        domestic.findViewById(R.id.accountbind_submit).performClick();
        AppRun.until(() -> domestic.isFinishing() && rows.getAdapter().getCount() == 2);

        BindJinWaiActivity foreign = add(binds, R.id.pop_jinwaika, BindJinWaiActivity.class);
        type(foreign, R.id.getCash_personName, "Kenji Tanaka");
        type(foreign, R.id.getCash_cardNumber, "4000123412341234");
        type(foreign, R.id.getCash_bankName, "MUFG");
        type(foreign, R.id.getCash_SwiftCode, "BOTKJPJT");
        type(foreign, R.id.getCash_address, "大阪市北区1-1");
        type(foreign, R.id.getCash_phone, "0612345678");
        type(foreign, R.id.getCash_city, "大阪");
        foreign.findViewById(R.id.accountbind_submit).performClick();
        TranerRun.toast("请补全信息"); // no birthday, no country yet
        // Opens the birthday dialog and accepts it with OK without choosing a date; the test later
        // reads whatever date the field then shows.
        foreign.findViewById(R.id.getCash_birthday).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        foreign.findViewById(R.id.getCash_country).performClick();
        // The country pop-up's list is clicked at position 1, and the field must then show a
        // non-empty country.
        ListView countries = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_country_list);
        countries.performItemClick(null, 1, 1);
        String country = ((TextView) foreign.findViewById(R.id.getCash_country)).getText().toString();
        assertFalse(country.isEmpty());
        foreign.findViewById(R.id.accountbind_submit).performClick(); // the ID number may stay empty
        AppRun.until(() -> foreign.isFinishing() && rows.getAdapter().getCount() == 3);
        // The newest settle binding holds a "detail" JSON string; its country and birthday must
        // match what the foreign screen showed.
        JSONObject detail = new JSONObject(AppRun.server().store.settleBinds.get(AppRun.server().store.settleBinds.size() - 1)
                .getString("detail"));
        assertEquals(country, detail.getString("country"));
        assertEquals(((TextView) foreign.findViewById(R.id.getCash_birthday)).getText().toString(), detail.getString("birthday"));

        List<String> shown = AppRun.texts(rows);
        // The domestic row shows the bank name. The foreign card 4000123412341234 shows as "****
        // **** **** 1234", its last four digits behind masked groups.
        assertTrue(shown.toString(), shown.contains("kenji@mail.example") && shown.contains("工商银行")
                && shown.contains("**** **** **** 1234"));

        // each row opens its screen in unbind mode; the list follows until it is empty
        Class<?>[] screens = {BindAlipayActivity.class, BindJinNeiActivity.class, BindJinWaiActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // The number of rows expected after the i-th unbind: 2, then 1, then 0.
            final int left = 2 - i;
            // Row 0 is clicked each time, and the screens array expects Alipay, domestic, foreign
            // in turn, so the list must keep its binding order.
            rows.performItemClick(null, 0, 0);
            final Activity unbind = TranerRun.next(binds, (Class<? extends Activity>) screens[i]);
            assertEquals("解绑", ((TextView) unbind.findViewById(R.id.accountbind_submit)).getText().toString());
            unbind.findViewById(R.id.accountbind_submit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
            // When no row is left, the list is expected to be hidden rather than to show zero
            // rows.
            AppRun.until(() -> unbind.isFinishing() && (left == 0 ? !rows.isShown() : rows.getAdapter().getCount() == left));
            assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        }
        // With every binding gone, the add text is shown again, as at the start.
        assertTrue(binds.findViewById(R.id.addBind_text).isShown());
    }
}
