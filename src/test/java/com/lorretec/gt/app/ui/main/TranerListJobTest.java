/*
 * Exercises MainActivity's translators tab against the backend's accounts. The tab offers sorting
 * and language filters chosen from pop-up windows, a service tag added to the header row, taps
 * into a translator's intro and the map, and paging of fifteen rows with a pull at the list's end.
 * Rows and pop-ups are read off the screen: names and texts build views from the adapter, popup
 * searches window root views from the newest, and tapRow clicks the first position whose row
 * contains a text. AbroadTabJobTest also uses tapRow. The paging test adds fourteen translator
 * copies to the shared store and removes them in finally.
 */
package com.lorretec.gt.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.tranerintro.TranerIntroActivity;
import com.lorretec.gt.app.ui.tranerintro.TranerMapActivity;

import backend.Store;
import it.sephiroth.android.library.widget.HListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The translators tab, its filters and paging. */
@RunWith(RobolectricTestRunner.class)
public class TranerListJobTest {

    @After
    public void quiet() throws Exception {
        // Runs AppRun.quiet after every test so each test ends the same way.
        AppRun.quiet();
    }

    /** The names in the list's rows, as the adapter shows them. */
    static List<String> names(MainActivity main) {
        // Rows are rebuilt from the adapter, so every name is read, not only those laid out on
        // screen.
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullRefreshList_userList)).getRefreshableView();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.mTranerName)).getText().toString());
        }
        return out;
    }

    /** A view of the newest window (a pop-up) that holds the id. */
    static View popup(int id) {
        // Root views of every window, searched from the end, so the newest window holding a shown
        // view with the id wins.
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            // A view with the same id that is not shown, such as one in a dismissed pop-up, is
            // passed over.
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + id);
    }

    static void tapRow(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                // Clicks the first matching position with a null view, passing i as both position
                // and id; later matches are ignored.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of a row made by an adapter, which is not on screen itself. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Collects TextView texts depth-first in child order; leaf views of any other kind add
        // nothing.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View header(MainActivity main, int index) {
        // The header HListView's first child holds the header items, each with a textView; the
        // test uses index 0 for language, 1 for sort and 2 for an added tag.
        return ((ViewGroup) ((HListView) main.findViewById(R.id.horizonList)).getChildAt(0)).getChildAt(index)
                .findViewById(R.id.textView);
    }

    @Test
    public void translatorsTabSortsFiltersAndOpensATranslator() throws Exception {
        MainActivity main = HomeTabJobTest.startMain();
        main.findViewById(R.id.main_tab_rl2_container).performClick();
        AppRun.until(() -> names(main).containsAll(Arrays.asList("Lily李", "Mina", "Kenji")));

        // The second header opens the sort pop-up; settle lets the pop-up show before the windows
        // are searched.
        header(main, 1).performClick();
        AppRun.settle(100);
        tapRow((ListView) popup(R.id.pop_tran_best_lv), "等级最高");
        // Sorting by highest level puts Kenji before Mina.
        AppRun.until(() -> names(main).indexOf("Kenji") < names(main).indexOf("Mina"));
        assertEquals("等级最高", ((TextView) header(main, 1)).getText().toString());

        // A service tag, checked in the add pop-up and saved, joins the header row.
        main.findViewById(R.id.addTag).performClick();
        AppRun.settle(100);
        // Checks the shopping-translation service in the grid; saving applies it as a filter and
        // adds it as a third header item.
        tapRow((GridView) popup(R.id.pop_list), "购物翻译");
        popup(R.id.pop_save).performClick();
        // Kenji drops out under that tag, leaving Lily and Mina in the first two rows.
        AppRun.until(() -> !names(main).contains("Kenji"));
        assertEquals(Arrays.asList("Lily李", "Mina"), names(main).subList(0, 2));
        assertEquals("购物翻译", ((TextView) header(main, 2)).getText().toString());

        header(main, 0).performClick();
        AppRun.settle(100);
        // Korean together with the tag leaves only Mina, and the language header shows the choice.
        tapRow((ListView) popup(R.id.pop_tran_language_lv), "韩语");
        AppRun.until(() -> !names(main).contains("Lily李"));
        assertEquals(Arrays.asList("Mina"), names(main));
        assertEquals("韩语", ((TextView) header(main, 0)).getText().toString());

        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullRefreshList_userList)).getRefreshableView();
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_tranerlist_container).performClick();
        Intent intro = HomeTabJobTest.started(main);
        assertEquals(TranerIntroActivity.class.getName(), intro.getComponent().getClassName());
        // The only row is Mina, whose intro opens with tid 20003.
        assertEquals("20003", intro.getStringExtra("tid"));
        main.findViewById(R.id.tranerlist_map).performClick();
        assertEquals(TranerMapActivity.class.getName(), HomeTabJobTest.started(main).getComponent().getClassName());

        // Back to all languages: the saved tag still filters.
        header(main, 0).performClick();
        AppRun.settle(100);
        tapRow((ListView) popup(R.id.pop_tran_language_lv), "全部");
        // All languages bring Lily back, but Kenji stays out because the saved tag still filters.
        AppRun.until(() -> names(main).contains("Lily李"));
        assertFalse(names(main).contains("Kenji"));
    }

    /** A page holds 15; a pull at the end loads the next while there is more; a filter starts again at page 1. */
    @Test
    public void pagesUntilNoMoreAndAFilterReloadsFromPageOne() throws Exception {
        Store store = AppRun.server().store;
        List<String> added = new ArrayList<>();
        // Copies Kenji's account (13900000002) fourteen times, each with its own account, uid, tid
        // and nickname, so the translator count passes one page.
        synchronized (store) {
            JSONObject kenji = store.accounts.get("13900000002");
            for (int i = 0; i < 14; i++) {
                JSONObject copy = new JSONObject(kenji.toString());
                copy.put("account", "pagetest" + i);
                copy.getJSONObject("user").put("uid", "pageu" + i);
                copy.getJSONObject("translator").put("tid", "paget" + i).put("nickname", "Page" + i);
                store.accounts.put("pagetest" + i, copy);
                added.add("pagetest" + i);
            }
        }
        try {
            // Counts every account with a translator entry. For example, with 3 translators
            // already present the total is 17: 15 on page one and 2 on page two.
            int total = 0;
            for (JSONObject account : store.accounts.values()) {
                total += account.has("translator") ? 1 : 0;
            }
            MainActivity main = HomeTabJobTest.startMain();
            main.findViewById(R.id.main_tab_rl2_container).performClick();
            // The first page holds exactly 15 rows.
            AppRun.until(() -> names(main).size() == 15);

            PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pullRefreshList_userList);
            // A pull at the end of the list loads the next page, which ends the list at the
            // counted total.
            AppRun.pull(pull, true);
            final int all = total;
            AppRun.until(() -> names(main).size() == all);
            // The first fifteen names are distinct, so the first page holds no repeats.
            assertEquals(15, new java.util.HashSet<>(names(main).subList(0, 15)).size());

            header(main, 0).performClick();
            AppRun.settle(100);
            tapRow((ListView) popup(R.id.pop_tran_language_lv), "韩语");
            // The language filter reloads from page 1, where Korean matches only Mina.
            AppRun.until(() -> names(main).size() < 15);
            assertEquals(Arrays.asList("Mina"), names(main));

            // No more pages: a pull at the end only says so.
            AppRun.pull(pull, true);
            AppRun.settle(300);
            // With no more pages, the pull only shows the no-data toast, keeps the list as it was
            // and stops refreshing.
            assertEquals(main.getString(R.string.default_data_none), ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("Mina"), names(main));
            assertTrue(!pull.isRefreshing());
        } finally {
            // The copies are removed under the store's lock in finally, even if an assertion
            // fails.
            synchronized (store) {
                for (String account : added) {
                    store.accounts.remove(account);
                }
            }
        }
    }
}
