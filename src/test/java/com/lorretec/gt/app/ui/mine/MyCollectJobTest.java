/*
 * Tests the favourites screen's three tabs (translators, sights, shops), each filled from
 * favourites that the test adds through the same request the detail screens send. favour() posts a
 * type and target. favoured() scans the server store for that user and target. tab() clicks the
 * tab whose texts contain the title and waits for its grid to show a tile. openTile() item-clicks
 * the first tile and reads the started intent. unheart() clicks that tile's heart and waits until
 * the favourite is gone from both the server and the grid's adapter. The @After step logs out.
 */
package com.lorretec.gt.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.ui.mine.collect.MyCollectActivity;
import com.lorretec.gt.app.ui.thome.ShopDetailActivity;
import com.lorretec.gt.app.ui.thome.SightDetailActivity;
import com.lorretec.gt.app.ui.tranerintro.TranerIntroActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CustomerModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My favourites (MyCollectActivity), translators, sights and shops. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectJobTest {

    @After
    public void logOut() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /** A favourite added as the detail screens add it (their heart). */
    private static void favour(String type, String target) throws Exception {
        // Sent as the logged-in user, so the favourite belongs to whoever MineRun.newUser last
        // logged in. The response is not checked here, and favoured() or the grid shows the
        // result.
        RequestHelper.sendRequest("/rest/business/favorite.do?method=addFavour",
                ParamBuilder.buildParam("type", type).append("target", target).toHashMap());
    }

    private static boolean favoured(CustomerModel user, String target) {
        // Matches on both uid and target, so favourites of other users with the same target do not
        // count.
        for (JSONObject f : AppRun.server().store.favourites) {
            if (f.optString("uid").equals(user.getUid()) && f.optString("target").equals(target)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the tab of that title, waits for its grid to show a tile; the tile's grid. */
    private static GridView tab(Activity screen, String title, int gridId) throws Exception {
        ViewGroup tabs = (ViewGroup) screen.findViewById(R.id.mCollectTab);
        // Clicks every tab whose texts contain the title, not only the first. Titles that contain
        // one another would click more than one tab.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (AppRun.texts(tabs.getChildAt(i)).contains(title)) {
                tabs.getChildAt(i).performClick();
            }
        }
        GridView grid = ((PullToRefreshGridView) screen.findViewById(gridId)).getRefreshableView();
        // Waits for isShown as well, because the grids of unselected tabs can already hold tiles
        // while hidden.
        AppRun.until(() -> grid.isShown() && grid.getChildCount() > 0);
        return grid;
    }

    private static Intent openTile(Activity screen, GridView grid) {
        View tile = grid.getChildAt(0);
        // performItemClick goes through the grid's item click listener, as a tap on the tile
        // would. The id argument is 0 and is not used by these checks.
        grid.performItemClick(tile, 0, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps the heart of the first tile: the favourite goes from the server and the grid. */
    private static void unheart(CustomerModel user, GridView grid, String target) throws Exception {
        grid.getChildAt(0).findViewById(R.id.item_coltraner_isCol).performClick();
        // The adapter count must reach 0, which holds only because each tab was given exactly one
        // favourite. A second favourite of the same type would leave this wait unmet.
        AppRun.until(() -> !favoured(user, target) && grid.getAdapter().getCount() == 0);
        // Idles the main looper so the toast posted after removal is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tabsShowTheFavouritesTilesOpenThemHeartsRemoveThem() throws Exception {
        CustomerModel user = MineRun.newUser();
        // One favourite of each type: translator 20001, scenic 30002 and store 40001. Each tab
        // therefore holds a single tile.
        favour("translator", "20001");
        favour("scenic", "30002");
        favour("store", "40001");
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class).setup().get();

        GridView traners = tab(screen, "译客", R.id.pullRefreshList_collecttraner);
        assertTrue(AppRun.texts(traners).contains("Lily李"));
        Intent intro = openTile(screen, traners);
        assertEquals(TranerIntroActivity.class.getName(), intro.getComponent().getClassName());
        // The translator tile passes its id as "tid", while the sight and shop tiles below use
        // "id".
        assertEquals("20001", intro.getStringExtra("tid"));
        unheart(user, traners, "20001");

        GridView sights = tab(screen, "景点", R.id.pullRefreshList_collectsight);
        assertTrue(AppRun.texts(sights).contains("东京塔"));
        Intent sight = openTile(screen, sights);
        assertEquals(SightDetailActivity.class.getName(), sight.getComponent().getClassName());
        assertEquals("30002", sight.getStringExtra("id"));
        unheart(user, sights, "30002");

        GridView shops = tab(screen, "商铺", R.id.pullRefreshList_collectshop);
        // The shop's name, not its id, is the tile's title.
        assertTrue(AppRun.texts(shops).contains("银座三越"));
        assertFalse(AppRun.texts(shops).contains("40001"));
        Intent shop = openTile(screen, shops);
        assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("40001", shop.getStringExtra("id"));
        unheart(user, shops, "40001");
    }
}
