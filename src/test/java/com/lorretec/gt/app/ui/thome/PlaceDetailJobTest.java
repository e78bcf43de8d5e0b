/*
 * Robolectric tests for the sight and shop detail pages, each run as a freshly registered user.
 * Each test opens the page with an "id" extra and hands it to run. run checks the map web view's
 * URL and that the served page holds the place's title. It then switches the favourite on and off,
 * comparing the collect icon's resource with the server store's favourites. Last, it sends one
 * whitespace-only comment, which the test expects to be refused, and one starred comment, which
 * must reach the store's comments with its type, text and level.
 */
package com.lorretec.gt.app.ui.thome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.webkit.WebView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.common.dialog.StarDialog;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Store;

/** A sight's or a shop's page, its favourite switch and a comment with stars. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailJobTest {

    /**
     * Runs after each test and clears the logged-in user, so the next test starts with nobody
     * logged in.
     */
    @After
    public void tearDown() throws Exception {
        AppRun.quiet();
        CurrentUserManager.clearCurrentUser();
    }

    /** A new user of this test's own (favourites and comments change the account). */
    private static String newUser() throws Exception {
        // Builds an 11-character account from "139" and the last eight decimal digits of nanoTime,
        // zero-padded; for example, a remainder of 1234 gives "13900001234". Each test thus gets a
        // fresh account, and the favourites and comments it makes cannot collide with another
        // run's.
        String account = String.format("139%08d", System.nanoTime() % 100000000);
        AppRun.register(account, "123456");
        AppRun.loginUser(account, "123456");
        return account;
    }

    /**
     * Returns the first entry whose uid and target both match, or null when none does; run relies
     * on that null to prove that switching the favourite off removed it.
     */
    private static JSONObject stored(Store store, java.util.List<JSONObject> items, String uid, String target) {
        // Holds the store's monitor for the whole walk, so the walk does not interleave with other
        // code synchronized on the same store.
        synchronized (store) {
            for (JSONObject o : items) {
                if (o.optString("uid").equals(uid) && o.optString("target").equals(target)) {
                    return o;
                }
            }
        }
        return null;
    }

    private static int icon(Activity page) {
        // Returns the resource id that the collect ImageView's current drawable was created from,
        // which is how the tests tell the selected favourite icon from the plain one.
        return shadowOf(((ImageView) page.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId();
    }

    private static <T extends Activity> T open(Class<T> type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", id);
        // setup() takes the activity through create, start and resume, so its views and first
        // requests exist when the caller gets it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the page, switches the favourite on and off, and comments (an empty text is refused). */
    private static void run(Activity page, String type, String id, String title) throws Exception {
        Store store = AppRun.server().store;
        String uid = CurrentUserManager.getCurrentUid();
        // The page shows the place through the web view. The URL must end with the type and id,
        // for example "...type=scenic&id=30003".
        String url = shadowOf((WebView) page.findViewById(R.id.tranermap_webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/gmap/sightShop.html?type=" + type + "&id=" + id));
        // Fetches that URL for real and requires the body, read as UTF-8, to contain the place's
        // title.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(title));
        }

        // The plain icon is asserted only after settling, so the page has had time to learn the
        // favourite state for the current user.
        AppRun.settle(300);
        assertEquals(R.mipmap.u_blog_tab_collection, icon(page));
        page.findViewById(R.id.collect).performClick();
        // Each click must flip the icon; only after the icon changes does the test check the
        // store, first for the new favourite and its type, then for its removal.
        AppRun.until(() -> icon(page) == R.mipmap.u_blog_tab_collection_selected);
        assertEquals(type, stored(store, store.favourites, uid, id).optString("type"));
        page.findViewById(R.id.collect).performClick();
        AppRun.until(() -> icon(page) == R.mipmap.u_blog_tab_collection);
        assertNull(stored(store, store.favourites, uid, id));

        page.findViewById(R.id.sight_comment_linea).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StarDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("   ");
        // The content is three spaces, so the test expects the toast asking for content and a
        // dialog that stays open.
        dialog.findViewById(R.id.dialog_ok).performClick();
        AppRun.settle(100);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("值得一去");
        ((ViewGroup) dialog.findViewById(R.id.dialog_star)).getChildAt(2).performClick();
        // The third star child (index 2) is clicked before OK, which is why the stored comment's
        // level must be 3.
        dialog.findViewById(R.id.dialog_ok).performClick();
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject comment = stored(store, store.comments, uid, id);
        assertNotNull(comment);
        assertEquals(type, comment.optString("type"));
        assertEquals("值得一去", comment.optString("content"));
        assertEquals(3, comment.optInt("level"));
    }

    @Test
    public void sightPageFavouriteAndComment() throws Exception {
        newUser();
        // Sights are stored with type "scenic"; the id passed to open and to run must be the same
        // for the URL and store checks to agree.
        run(open(SightDetailActivity.class, "30003"), "scenic", "30003", "清水寺");
    }

    @Test
    public void shopPageFavouriteAndComment() throws Exception {
        newUser();
        // Shops use type "store" on the same path as sights.
        run(open(ShopDetailActivity.class, "40003"), "store", "40003", "心斋桥筋商店街");
    }
}
