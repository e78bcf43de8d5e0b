/*
 * Robolectric test of the translator's income and cash-out records, paged ten at a time. The test
 * seeds twelve answered voice translations and eleven cash-outs for Kenji straight into the server
 * store. It opens both lists from the account tab and loads the second page with a pull-up. It
 * then checks row texts against values derived from the seed index, and expects a no-more-data
 * toast once the list is complete.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.traner.main.account.data.IncomeDataActivity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashDataActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;

/** The translator's income records and cash-out records, a page of 10 at a time. */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobTest {

    @After
    public void restore() throws Exception {
        AppRun.quiet();
        Store store = AppRun.server().store;
        // Only seeded items carry the "records-test-" prefix, so the server's other records are
        // left alone.
        store.records.keySet().removeIf(k -> k.startsWith("records-test-"));
        store.settleApplies.removeIf(o -> o.optString("id").startsWith("records-test-"));
        TranerRun.logout();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row from the adapter, so any position can be checked whether or not it is
        // on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void incomeAndCashOutRecordsPageByTen() throws Exception {
        Store store = AppRun.server().store;
        for (int i = 1; i <= 12; i++) { // twelve of Kenji's voice translations, answered
            store.records.put("records-test-" + i, new JSONObject().put("messageId", "records-test-" + i)
                    .put("tid", "20002").put("uid", "10001").put("status", 100).put("price", 0.5 * i)
                    .put("audioLength", 10 * i).put("replyTimestamp", 1470000000000L + i * 60000L));
        }
        // The first four entries hold the four statuses 0, 1, 100 and 200; the remaining seven are
        // status 1 and only fill the pages.
        int[] statuses = {0, 1, 100, 200, 1, 1, 1, 1, 1, 1, 1};
        for (int i = 0; i < statuses.length; i++) { // eleven cash-outs, the first four in each state
            store.settleApplies.add(new JSONObject().put("id", "records-test-" + i).put("tid", "20002")
                    .put("status", statuses[i]).put("apply_amount", 50 + i).put("settle_amount", 49.5)
                    .put("commission_amount", 0.5).put("create_time", "2016-08-0" + (i % 9 + 1) + " 10:00:00")
                    .put("review_time", "2016-08-10 10:00:00").put("finish_time", "2016-08-11 10:00:00")
                    .put("reject_reason", "账户名不符"));
        }
        TranerMainActivity main = TranerRun.start();
        main.findViewById(R.id.main_tab_rl4_container).performClick();

        main.findViewById(R.id.tranner_myaccount_incomedetail).performClick();
        IncomeDataActivity incomes = TranerRun.next(main, IncomeDataActivity.class);
        assertEquals("明细", ((TextView) incomes.findViewById(R.id.actionbar_title)).getText().toString());
        PullToRefreshListView incomeView = (PullToRefreshListView) incomes.findViewById(R.id.pullRefreshList_consumedetail);
        ListView incomeList = incomeView.getRefreshableView();
        // The first page holds 10 of the 12 records.
        AppRun.until(() -> incomeList.getAdapter() != null && incomeList.getAdapter().getCount() == 10);
        View newest = row(incomeList, 0);
        assertEquals("王小明", text(newest, R.id.consumedetail_name));
        // The newest record is i = 12: price 0.5 × 12 = 6 and length 10 × 12 = 120 seconds.
        assertEquals("收入¥6（120秒）", text(newest, R.id.consumedetail_price));
        AppRun.pull(incomeView, true);
        AppRun.until(() -> incomeList.getAdapter().getCount() == 12);
        // After the second page, the last of the 12 rows is i = 1: 0.5 and 10 seconds.
        assertEquals("收入¥0.5（10秒）", text(row(incomeList, 11), R.id.consumedetail_price));
        AppRun.pull(incomeView, true);
        // A further pull after all 12 finds nothing more.
        TranerRun.toast("没有更多数据了");

        main.findViewById(R.id.tranner_myaccount_getcashdetail).performClick();
        GetCashDataActivity cashOuts = TranerRun.next(main, GetCashDataActivity.class);
        PullToRefreshListView cashView = (PullToRefreshListView) cashOuts.findViewById(R.id.pullRefreshList_consumedetail);
        ListView cashList = cashView.getRefreshableView();
        // The first page holds 10 of the 11 cash-outs, and a pull-up brings the 11th.
        AppRun.until(() -> cashList.getAdapter() != null && cashList.getAdapter().getCount() == 10);
        AppRun.pull(cashView, true);
        AppRun.until(() -> cashList.getAdapter().getCount() == 11);
        ListAdapter rows = cashList.getAdapter();
        // newest first: the four states are the last four rows
        String[][] shown = {{"拒绝", "2016-08-10 10:00:00", "(账户名不符)"}, {"待审核...", "2016-08-02 10:00:00", null},
                {"审核通过", "2016-08-10 10:00:00", null}, {"已到账", "2016-08-11 10:00:00", "(49.5+0.5手续费)"}};
        for (int i = 0; i < shown.length; i++) {
            // Newest first means seed index i sits at row 10 − i; its amount is 50 + i, for
            // example row 7 is index 3 and shows "53".
            View row = row(cashList, 10 - i);
            assertEquals(String.valueOf(50 + i), text(row, R.id.getcashdata_money));
            assertEquals(shown[i][0], text(row, R.id.getcashdata_status));
            assertEquals(shown[i][1], text(row, R.id.getcashdata_date));
            // Only the rejected row checks its visible reason, and only the paid-out row its
            // settle amount plus fee. The pending row's date is index 1's create_time, "2016-08-0"
            // + (1 % 9 + 1), that is 2016-08-02.
            if (i == 0) {
                assertTrue(row.findViewById(R.id.getcashdata_reason).getVisibility() == View.VISIBLE);
                assertEquals(shown[i][2], text(row, R.id.getcashdata_reason));
            } else if (i == 3) {
                assertEquals(shown[i][2], text(row, R.id.getcashdata_amount));
            }
        }
    }
}
