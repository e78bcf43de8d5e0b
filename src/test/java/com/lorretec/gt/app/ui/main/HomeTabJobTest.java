/*
 * Checks MainActivity as reached from the launch screen, and the contents of its home tab.
 * startMain marks the app as already installed and lets SplanshActivity fill four public cache
 * entries. It then advances the main looper until the launch screen starts MainActivity, and
 * builds MainActivity from that intent. The other job tests reuse startMain and started. The test
 * reads translators, banners and the package card, follows their taps, reorders the store's
 * packages to show the card's choice survives another screen rewriting the cache, and checks the
 * tab bar and Back.
 */
package com.lorretec.gt.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.SplanshActivity;
import com.lorretec.gt.app.ui.pay.BuyPackageActivity;
import com.lorretec.gt.app.ui.tranerintro.TranerIntroActivity;

import androidx.test.platform.app.InstrumentationRegistry;
import backend.Store;
import it.sephiroth.android.library.widget.HListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The host of the tabs: MainActivity reached from the launch screen, its home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabJobTest {

    @After
    public void quiet() throws Exception {
        // Runs AppRun.quiet after every test so each test ends the same way.
        AppRun.quiet();
    }

    /** A later start: SplanshActivity prefetches, then MainActivity opens as it routes there. */
    static MainActivity startMain() throws Exception {
        // AppRun.server is called for the backend only; its result is unused here.
        AppRun.server();
        // Any value under ref_key_firsted makes this a later start, as the method's comment
        // describes, rather than a first run.
        CacheManager.getPublicDataCache().putCache("ref_key_firsted", "installed");
        SplanshActivity splash = Robolectric.buildActivity(SplanshActivity.class).setup().get();
        // Waits until all four prefetched entries are in the public cache, since the home tab is
        // checked against cached data.
        AppRun.until(() -> CacheManager.getPublicDataCache().getCache("SERVICE_LIST") != null
                && CacheManager.getPublicDataCache().getCache("TRANER_LIST") != null
                && CacheManager.getPublicDataCache().getCache("HOME_BANNER") != null
                && CacheManager.getPublicDataCache().getCache("HOME_PACKAGE") != null);
        // Advances the main looper 1.2 s so anything the launch screen posts with a delay runs and
        // starts the next screen.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        Intent next = started(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The next screen an activity started, past the location permission request. */
    static Intent started(Activity activity) {
        Intent intent;
        // Skips each started AcpActivity, which comes from the location permission request, and
        // returns the first other intent, or null once none remain.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent().getClassName().endsWith("AcpActivity"));
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabShowsTheCachedTranslatorsBannersAndPackage() throws Exception {
        MainActivity main = startMain();
        // The app starts as a plain user, so the global IS_TRANER flag is false.
        assertEquals(Boolean.FALSE, CacheManager.getGlobalCache().getCache("IS_TRANER"));

        // Only Lily is a recommended translator on duty: the first corner of the earth.
        assertEquals("Lily李", text(main, R.id.mHomeHead1Name));
        assertEquals("教师", text(main, R.id.mHomeHead1Job));
        assertEquals("中文、日语、英语", text(main, R.id.mHomeHead1Language));
        assertTrue(main.findViewById(R.id.mHomeHeadFram1).isShown());
        assertFalse(main.findViewById(R.id.mHomeHeadFram2).isShown());
        // The banner HListView's first child is a group with three children, one per banner.
        assertEquals(3, ((ViewGroup) ((HListView) main.findViewById(R.id.mHomeBanner)).getChildAt(0)).getChildCount());
        assertEquals("体验套餐", text(main, R.id.mHomePackageTitle));
        assertEquals("5分钟语音翻译", text(main, R.id.mHomePackageIntro));

        main.findViewById(R.id.mHomeHeadFram1).performClick();
        Intent intro = started(main);
        assertEquals(TranerIntroActivity.class.getName(), intro.getComponent().getClassName());
        // Tapping the first card opens the intro of translator 20001.
        assertEquals("20001", intro.getStringExtra("tid"));
        main.findViewById(R.id.mHomeBottomContainer).performClick();
        assertEquals(BuyPackageActivity.class.getName(), started(main).getComponent().getClassName());

        // That screen caches the whole list under the same key, here led by a package not
        // recommended: back on the home tab, the card keeps the first recommended one.
        Store store = AppRun.server().store;
        JSONObject travel;
        synchronized (store) {
            // Moves the package at index 2 to the front; the finally block puts it back at index 2
            // so other tests see the original order.
            travel = store.packages.remove(2);
            store.packages.add(0, travel);
        }
        try {
            // Opening BuyPackageActivity rewrites HOME_PACKAGE with the reordered list; the wait
            // ends once the travel package is in it.
            Robolectric.buildActivity(BuyPackageActivity.class).setup();
            AppRun.until(() -> ((ListModel) CacheManager.getPublicDataCache().getCache("HOME_PACKAGE")).getList().contains("旅行套餐"));
        } finally {
            synchronized (store) {
                store.packages.remove(travel);
                store.packages.add(2, travel);
            }
        }
        // A pause and resume gives the home tab the chance to read the rewritten cache before the
        // card is checked.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.settle(50);
        // The card still shows the experience package, the first recommended one, and not the
        // package now first in the list.
        assertEquals("体验套餐", text(main, R.id.mHomePackageTitle));

        // The tab bar switches the pages; Back sends the app to the background, not away.
        main.findViewById(R.id.main_tab_rl3_container).performClick();
        // The third tab container selects page index 2, becomes selected itself and deselects the
        // first tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_content_container)).getCurrentItem());
        assertTrue(main.findViewById(R.id.main_tab_rl3_container).isSelected());
        assertFalse(main.findViewById(R.id.main_tab_rl1_container).isSelected());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back leaves MainActivity unfinished, so the app goes to the background instead of
        // closing.
        assertFalse(main.isFinishing());
    }
}
