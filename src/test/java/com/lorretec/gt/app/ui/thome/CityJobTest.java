/*
 * Opens the city list and the city detail screens through their intents and reads their
 * pull-to-refresh lists through each adapter. rows asks the adapter for a view of every item, so
 * it counts items that are not laid out on screen. The paging tests add records to the server's
 * Store under its lock and remove them afterwards. One of them also stops the server and restarts
 * it to test a failed load. pullUntil pulls at the end of a list until it holds every row, then
 * pulls once more and expects a "no more data" toast.
 */
package com.lorretec.gt.app.ui.thome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.user.CurrentUserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

/** A country's cities, a city's sights and shops, and their paging. */
@RunWith(RobolectricTestRunner.class)
public class CityJobTest {

    @After
    public void tearDown() throws Exception {
        AppRun.quiet();
        CurrentUserManager.clearCurrentUser();
    }

    private static AbsListView list(Activity activity, int id) {
        // The refreshable view is cast to AbsListView, so the helpers work on both list and grid
        // kinds.
        return (AbsListView) ((PullToRefreshBase<?>) activity.findViewById(id)).getRefreshableView();
    }

    /** The rows of a list as the adapter makes them. */
    private static List<View> rows(Activity activity, int id) {
        AbsListView list = list(activity, id);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a fresh row for each item; a click on such a row goes
            // through whatever listener the adapter set on it.
            out.add(list.getAdapter().getView(i, null, list));
        }
        return out;
    }

    private static List<String> names(Activity activity, int listId, int textId) {
        List<String> out = new ArrayList<>();
        for (View row : rows(activity, listId)) {
            out.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return out;
    }

    private static Intent started(Activity activity) {
        // Takes the oldest unread start; null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static THomeCityListActivity countryCities(String code, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), THomeCityListActivity.class);
        // The list reads "countryId" for the cities it loads and shows "countryName" as its title.
        intent.putExtra("countryId", code).putExtra("countryName", name);
        return Robolectric.buildActivity(THomeCityListActivity.class, intent).setup().get();
    }

    private static THomeCityDetailActivity city(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), THomeCityDetailActivity.class);
        return Robolectric.buildActivity(THomeCityDetailActivity.class, intent.putExtra("city", code)).setup().get();
    }

    private static void shopsTab(THomeCityDetailActivity city) {
        ((ViewGroup) city.findViewById(R.id.mySightShopTab)).getChildAt(1).performClick();
    }

    @Test
    public void aCountrysCitiesOpenACity() throws Exception {
        AppRun.server();
        THomeCityListActivity cities = countryCities("JP", "日本");
        assertEquals("日本", ((TextView) cities.findViewById(R.id.actionbar_title)).getText().toString());
        int list = R.id.pullRefreshList_nohomecity;
        // Polls until the loaded names match exactly in this order, so a partial or reordered load
        // does not pass.
        AppRun.until(() -> names(cities, list, R.id.item_nohome_title_city1).equals(Arrays.asList("东京", "大阪", "京都")));

        // The third row's city opens the detail page with its code, "kyoto", as the "city" extra.
        rows(cities, list).get(2).findViewById(R.id.item_nohome_city1).performClick();
        Intent next = started(cities);
        assertEquals(THomeCityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("kyoto", next.getStringExtra("city"));
    }

    @Test
    public void aCityShowsSightsAndShopsAndOpensThemForAUserOnly() throws Exception {
        AppRun.server();
        THomeCityDetailActivity tokyo = city("tokyo");
        AppRun.until(() -> names(tokyo, R.id.pullRefreshList_sight, R.id.sight_name).equals(Arrays.asList("浅草寺", "东京塔")));
        shopsTab(tokyo);
        AppRun.until(() -> names(tokyo, R.id.pullRefreshList_shop, R.id.item_shop_txt).equals(Arrays.asList("银座三越", "秋叶原电器街")));

        // Nobody logged in: the login prompt, no detail page.
        rows(tokyo, R.id.pullRefreshList_sight).get(0).findViewById(R.id.sight_pic).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != null && prompt.isShowing());
        assertEquals(null, started(tokyo));
        prompt.dismiss();

        // After login, the same kind of tap opens the detail page with that sight's or shop's id.
        AppRun.loginUser("13800000001", "123456");
        rows(tokyo, R.id.pullRefreshList_sight).get(1).findViewById(R.id.sight_pic).performClick();
        Intent sight = started(tokyo);
        assertEquals(SightDetailActivity.class.getName(), sight.getComponent().getClassName());
        assertEquals("30002", sight.getStringExtra("id"));
        rows(tokyo, R.id.pullRefreshList_shop).get(0).findViewById(R.id.item_shop_container).performClick();
        Intent shop = started(tokyo);
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("40001", shop.getStringExtra("id"));
    }

    /** Cities 10 a page, sights 10 a page, shops 10 a page: a pull at the end loads the next until none is left. */
    @Test
    public void listsLoadTheNextPageWhileThereIsMore() throws Exception {
        Store store = AppRun.server().store;
        List<JSONObject> added = new ArrayList<>();
        // The store is locked while records are added because the server may be reading it at the
        // same time.
        synchronized (store) {
            for (int i = 0; i < 11; i++) {
                added.add(new JSONObject().put("code", "pagecity" + i).put("name", "城" + i).put("country", "US")
                        .put("pic", "").put("isRecommanded", false));
                added.add(new JSONObject().put("id", "pagesight" + i).put("city", "newyork").put("name", "景" + i)
                        .put("pics", new org.json.JSONArray()));
                added.add(new JSONObject().put("id", "pageshop" + i).put("city", "newyork").put("name", "店" + i)
                        .put("pics", new org.json.JSONArray()));
            }
            for (JSONObject o : added) {
                (o.has("code") ? store.cities : o.getString("id").startsWith("pagesight") ? store.sights : store.shops).add(o);
            }
        }
        try {
            THomeCityListActivity cities = countryCities("US", "美国");
            int cityList = R.id.pullRefreshList_nohomecity;
            AppRun.until(() -> rows(cities, cityList).size() == 10);
            // Twelve cities in all: the 11 added plus the one US city the seed must hold, so the
            // first page has 10 and the pull adds 2.
            pullUntil(cities, cityList, 12);

            THomeCityDetailActivity newyork = city("newyork");
            AppRun.until(() -> rows(newyork, R.id.pullRefreshList_sight).size() == 10);
            // Eleven sights means the seed holds none for this city: a page of 10, then 1 more.
            pullUntil(newyork, R.id.pullRefreshList_sight, 11);
            shopsTab(newyork);
            AppRun.until(() -> rows(newyork, R.id.pullRefreshList_shop).size() == 10);
            pullUntil(newyork, R.id.pullRefreshList_shop, 11);
            // Index 10 is the eleventh shop, the last one added.
            assertEquals("店10", names(newyork, R.id.pullRefreshList_shop, R.id.item_shop_txt).get(10));
        } finally {
            // Removes the added records even when an assertion fails, so later tests see the
            // seed's counts.
            synchronized (store) {
                store.cities.removeAll(added);
                store.sights.removeAll(added);
                store.shops.removeAll(added);
            }
        }
    }

    /** A load-more that fails is asked for again by the next pull, so its cities still show. */
    @Test
    public void aFailedLoadMoreKeepsItsPage() throws Exception {
        try {
            addCities(AppRun.server().store);
            THomeCityListActivity cities = countryCities("US", "美国");
            int list = R.id.pullRefreshList_nohomecity;
            PullToRefreshBase<?> pull = (PullToRefreshBase<?>) cities.findViewById(list);
            AppRun.until(() -> rows(cities, list).size() == 10);
            // With the server stopped, the next load-more request fails.
            AppRun.server().stop();
            AppRun.pull(pull, true);
            // Waits for the failed pull to end its refresh before trying again.
            AppRun.until(() -> !pull.isRefreshing());
            // The restarted server holds only the seed, so the test's cities go in again.
            addCities(AppRun.server().store);
            AppRun.pull(pull, true);
            // Reaching 12 rows (10 plus 2) shows that the second pull asked for the same page
            // again instead of skipping it.
            AppRun.until(() -> rows(cities, list).size() == 12);
        } finally {
            // The tests that follow get the seed's store, without these cities.
            AppRun.server().stop();
            // Calling server() after stop brings up a fresh server with only the seed.
            AppRun.server();
        }
    }

    /** Eleven more cities of the US, one page and a bit with the seed's own. */
    private static void addCities(Store store) throws Exception {
        synchronized (store) {
            // Eleven cities plus the seed's one US city make 12, a page of 10 and a second page of
            // 2.
            for (int i = 0; i < 11; i++) {
                store.cities.add(new JSONObject().put("code", "failcity" + i).put("name", "城" + i).put("country", "US")
                        .put("pic", "").put("isRecommanded", false));
            }
        }
    }

    /** Pulls at the end until the list holds all rows, then once more: no more, only a toast. */
    private static void pullUntil(Activity activity, int id, int all) throws Exception {
        PullToRefreshBase<?> pull = (PullToRefreshBase<?>) activity.findViewById(id);
        AppRun.pull(pull, true);
        AppRun.until(() -> rows(activity, id).size() == all);
        // Clears earlier toasts so the toast read below can only come from the final pull.
        ShadowToast.reset();
        AppRun.pull(pull, true);
        // Gives the extra pull 300 ms to come back empty before its result is checked.
        AppRun.settle(300);
        assertEquals(activity.getString(R.string.default_data_none), ShadowToast.getTextOfLatestToast());
        assertEquals(all, rows(activity, id).size());
        // An empty load-more still ends the refresh and adds no rows.
        assertFalse(pull.isRefreshing());
    }
}
