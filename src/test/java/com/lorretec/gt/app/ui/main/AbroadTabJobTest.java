/*
 * Checks MainActivity's abroad tab against the backend's city data. The tab shows cities grouped
 * by country in a pull-to-refresh list, and a right-hand drawer of countries narrows that list.
 * Taps on a group and on a city start the city-list and city-detail screens, and a country with
 * four recommended cities uses a different row layout. Rows are read by asking the list's adapter
 * for new views, not from the screen. The drawer's slide is advanced by drawing frames while the
 * main looper moves on, and cities added to the shared store are removed again in a finally block.
 */
package com.lorretec.gt.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.thome.THomeCityDetailActivity;
import com.lorretec.gt.app.ui.thome.THomeCityListActivity;

import backend.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The abroad tab, recommended cities by country, and its drawer of countries. */
@RunWith(RobolectricTestRunner.class)
public class AbroadTabJobTest {

    /**
     * Runs AppRun.quiet after every test so each test ends the same way.
     */
    @After
    public void quiet() throws Exception {
        AppRun.quiet();
    }

    private static ListView list(MainActivity main) {
        // The adapter lives on the ListView inside the pull-to-refresh wrapper, not on the wrapper
        // itself.
        return ((PullToRefreshListView) main.findViewById(R.id.pullRefreshList_nohome)).getRefreshableView();
    }

    private static View row(MainActivity main, int position) {
        // Passing no view to reuse makes the adapter build a new row from its current data,
        // whether or not that position is on screen.
        return list(main).getAdapter().getView(position, null, list(main));
    }

    /** The country of each group, as its header shows it. */
    private static List<String> countries(MainActivity main) {
        // One entry per adapter position, because each position is one country group whose header
        // names the country.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(main).getAdapter().getCount(); i++) {
            out.add(((TextView) row(main, i).findViewById(R.id.item_nohome_title_country)).getText().toString());
        }
        return out;
    }

    /** The screen's frames for a while, which move the drawer's slide along. */
    private static void frames(MainActivity main, int millis) {
        View root = main.getWindow().getDecorView();
        // The bitmap has the decor view's size, so the activity must already be laid out; a zero
        // width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Steps the main looper 16 ms at a time and draws after each step, so the drawer animation
        // advances; 1000 ms gives 63 steps, t = 0 through 992.
        for (int t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    @Test
    public void abroadTabGroupsCitiesAndTheDrawerFiltersThem() throws Exception {
        MainActivity main = HomeTabJobTest.startMain();
        main.findViewById(R.id.main_tab_rl3_container).performClick();
        // The four countries of the store's recommended cities; containsAll ignores their order in
        // the list.
        List<String> all = Arrays.asList("日本", "韩国", "法国", "泰国");
        AppRun.until(() -> countries(main).containsAll(all));
        // Row 0 is the Japan group; its second and third city slots hold Tokyo and Osaka. The view
        // is kept and tapped later.
        View japan = row(main, 0);
        assertEquals("东京", ((TextView) japan.findViewById(R.id.item2_nohome_title_city2)).getText().toString());
        assertEquals("大阪", ((TextView) japan.findViewById(R.id.item2_nohome_title_city3)).getText().toString());

        // On a first run the countries come from the network; they can be tapped all the same.
        main.findViewById(R.id.nolocal_more).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer);
        // The drawer opens only as frames pass, so its state is checked after a second of frames.
        frames(main, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        ListView countries = (ListView) main.findViewById(R.id.drawer_right_list);
        // The drawer's country list fills asynchronously, so the test waits for a non-empty
        // adapter before tapping.
        AppRun.until(() -> countries.getAdapter() != null && countries.getAdapter().getCount() > 0);
        TranerListJobTest.tapRow(countries, "韩国");
        // Choosing Korea leaves exactly one group in the list.
        AppRun.until(() -> countries(main).equals(Arrays.asList("韩国")));
        frames(main, 1000);
        // After another second of frames the drawer is no longer visible at all, not merely
        // closed.
        assertTrue(!drawer.isDrawerVisible(Gravity.RIGHT));
        // The all-countries item brings every group back.
        main.findViewById(R.id.thome_country_item_all).performClick();
        AppRun.until(() -> countries(main).containsAll(all));

        // Row 1 is the Korea group; its container starts the city list with country code KR and
        // the country name.
        row(main, 1).findViewById(R.id.item_nohome_country_container).performClick();
        Intent cities = HomeTabJobTest.started(main);
        assertEquals(THomeCityListActivity.class.getName(), cities.getComponent().getClassName());
        assertEquals("KR", cities.getStringExtra("countryId"));
        assertEquals("韩国", cities.getStringExtra("countryName"));
        // The Japan row built at the start still carries its data, so its third city slot opens
        // the detail screen for osaka.
        japan.findViewById(R.id.item2_nohome_city3).performClick();
        Intent city = HomeTabJobTest.started(main);
        assertEquals(THomeCityDetailActivity.class.getName(), city.getComponent().getClassName());
        assertEquals("osaka", city.getStringExtra("city"));

        // A country with four recommended cities shows them in the nested list alone.
        Store store = AppRun.server().store;
        // Two more recommended JP cities, which with Tokyo and Osaka make the four that the
        // nested-list layout needs.
        List<JSONObject> added = Arrays.asList(new JSONObject().put("code", "nara").put("name", "奈良").put("country", "JP")
                .put("isRecommanded", true), new JSONObject().put("code", "kobe").put("name", "神户").put("country", "JP")
                .put("isRecommanded", true));
        // The store is shared with the server, so it is changed only while holding its lock.
        synchronized (store) {
            store.cities.addAll(added);
        }
        try {
            // A pull refresh makes the tab ask the server again, so the added cities reach the
            // list.
            AppRun.pull((PullToRefreshListView) main.findViewById(R.id.pullRefreshList_nohome), false);
            // With four cities, row 0 shows item4_container and hides item1_container.
            AppRun.until(() -> row(main, 0).findViewById(R.id.item4_container).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, row(main, 0).findViewById(R.id.item1_container).getVisibility());
        } finally {
            // The added cities are removed in finally, so a failed assertion does not leave them
            // for other tests.
            synchronized (store) {
                store.cities.removeAll(added);
            }
        }
    }
}
