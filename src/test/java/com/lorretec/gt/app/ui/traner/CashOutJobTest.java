/*
 * Robolectric tests for the translator's cash-out screen, run as Kenji with a balance of 80.
 * Bindings are made directly through the same request the bind screens send. open then waits for
 * the screen to show the balance and the preselected account. The tests pick a different account
 * through the list screen, check the amount rules and the case with no binding, and count Kenji's
 * cash-outs in the server store.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.ui.mine.set.HtmlNormalActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.traner.main.account.AccountBind2Activity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;

/** The translator cashes out to one of his bound accounts; the amount rules. */
@RunWith(RobolectricTestRunner.class)
public class CashOutJobTest {

    /**
     * Kenji's balance from before the test, returned by TranerRun.balance and put back in restore.
     */
    private double seed;

    /** Logs Kenji in with a balance of 80 to cash out. */
    @Before
    public void login() throws Exception {
        // AppRun.server() is called before logging in, ahead of the first request.
        AppRun.server();
        AppRun.loginTraner(TranerRun.KENJI, "123456");
        seed = TranerRun.balance(80);
    }

    /** Removes what the test made for Kenji (tid 20002), his bindings and cash-outs, and puts his balance back. */
    @After
    public void restore() throws Exception {
        AppRun.quiet();
        Store store = AppRun.server().store;
        store.accounts.get(TranerRun.KENJI).optJSONObject("translator").put("balance", seed);
        // Drops every binding and cash-out whose tid is Kenji's, so bindings made by one test do
        // not preselect an account in another.
        for (List<JSONObject> made : java.util.Arrays.asList(store.settleBinds, store.settleApplies)) {
            made.removeIf(o -> "20002".equals(o.optString("tid")));
        }
        TranerRun.logout();
    }

    /** Binds an account for the logged-in translator as the bind screens do; returns its id. */
    static String bind(String... params) throws Exception {
        RequestParam param = ParamBuilder.buildParam();
        // params are read as key, value pairs, so there must be an even number of them; an odd
        // count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < params.length; i += 2) {
            param.append(params[i], params[i + 1]);
        }
        // Returns the "id" of the binding that the response's data object carries.
        return RequestHelper.sendRequest("/rest/business/translator/finance.do?method=createSettleBindInfo",
                param.toHashMap()).getDataObject().getString("id");
    }

    /** Opens the cash-out screen from the account tab; waits for the balance and the preselected account. */
    private GetCashActivity open(String account) throws Exception {
        TranerMainActivity main = TranerRun.start();
        main.findViewById(R.id.main_tab_rl4_container).performClick();
        main.findViewById(R.id.tranneraccount_getcash).performClick();
        GetCashActivity cash = TranerRun.next(main, GetCashActivity.class);
        // "80.0" is the balance as the screen formats it. An empty account string means the screen
        // must be showing no account.
        AppRun.until(() -> "80.0".equals(text(cash, R.id.getcash_accountall))
                && account.equals(text(cash, R.id.getcash_alipayaccount)));
        return cash;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void apply(GetCashActivity cash, String amount) {
        // Resets the toasts first, so each TranerRun.toast check that follows refers to this
        // attempt only.
        ShadowToast.reset();
        ((TextView) cash.findViewById(R.id.getcash_count)).setText(amount);
        cash.findViewById(R.id.getcash_sure).performClick();
    }

    @Test
    public void cashesOutToTheAccountPickedInTheList() throws Exception {
        // The Alipay binding comes first and is the one open expects to be preselected; only the
        // card's id is kept.
        bind("type", "alipay", "account", "kenji@mail.example", "personName", "田中健二");
        String card = bind("type", "bankcard", "bankcardType", "domestic", "personName", "田中健二",
                "bankName", "工商银行", "cardNumber", "6222020200112233");
        GetCashActivity cash = open("kenji@mail.example");

        cash.findViewById(R.id.getcash_alipayarrow).performClick();
        AccountBind2Activity pick = TranerRun.next(cash, AccountBind2Activity.class);
        ListView rows = ((PullToRefreshListView) pick.findViewById(R.id.pullRefreshList_bind)).getRefreshableView();
        AppRun.until(() -> rows.getAdapter().getCount() == 2);
        pick.findViewById(R.id.addBind_text).performClick(); // its add controls open the bind pop-up
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Position 1 is expected to select the bank card; the list screen then finishes and the
        // cash screen shows the card number.
        rows.performItemClick(null, 1, 1);
        AppRun.until(() -> pick.isFinishing() && "6222020200112233".equals(text(cash, R.id.getcash_alipayaccount)));

        // 60 is whole, not above 80 and not below 50, so it is accepted and the screen finishes.
        apply(cash, "60");
        TranerRun.toast("申请提现成功，请耐心等待审核！");
        assertTrue(cash.isFinishing());
        List<JSONObject> applies = AppRun.server().store.settleApplies;
        // The newest cash-out must point at the card picked in the list and carry 60.0.
        JSONObject made = applies.get(applies.size() - 1);
        assertEquals(card, made.getString("settleBindId"));
        assertEquals(60.0, made.getDouble("apply_amount"), 0);

        cash.findViewById(R.id.getcash_hint).performClick();
        HtmlNormalActivity page = TranerRun.next(cash, HtmlNormalActivity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.tranermap_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/descriptionFile.do?type=settle_rules"));
    }

    /** Kenji's cash-outs on the server. */
    private static long applied() {
        // Counts cash-outs with Kenji's tid, which restore clears, so each test starts from 0.
        return AppRun.server().store.settleApplies.stream().filter(o -> "20002".equals(o.optString("tid"))).count();
    }

    @Test
    public void amountMustBeWholeNotAboveBalanceNotBelowMinimum() throws Exception {
        bind("type", "alipay", "account", "kenji@mail.example", "personName", "田中健二");
        GetCashActivity cash = open("kenji@mail.example");
        // An empty, a fractional and a non-numeric amount all get the same input-error toast.
        for (String amount : new String[]{"", "12.5", "5元"}) {
            apply(cash, amount);
            TranerRun.toast("提现金额输入有误，请重新输入！");
        }
        // 81 exceeds the balance of 80 and 49 is below the 50.0 minimum; each has its own toast.
        apply(cash, "81");
        TranerRun.toast("提现金额不得大于可用余额，请重新输入！");
        apply(cash, "49");
        TranerRun.toast("提现金额不得小于限额(50.0)，请重新输入！");
        AppRun.settle(200);
        assertEquals(0, applied());
        apply(cash, "80"); // all of the balance
        TranerRun.toast("申请提现成功，请耐心等待审核！");
        assertEquals(1, applied());
    }

    @Test
    public void withoutABoundAccountNothingIsApplied() throws Exception {
        // With no binding the screen shows the bind-an-account toast, and applying repeats it
        // instead of sending anything.
        GetCashActivity cash = open("");
        TranerRun.toast("请绑定提现账号");
        apply(cash, "60");
        TranerRun.toast("请绑定提现账号");
        // Settles first, so a request still in flight would have reached the store before the
        // count is checked.
        AppRun.settle(200);
        assertEquals(0, applied());
        assertFalse(cash.isFinishing());
    }
}
