/*
 * Runs the launch screen under Robolectric against the local test server and waits until all seven
 * prefetched cache keys are filled. It then advances the main looper past the 1.2 s delay to see
 * which screen starts. A first install goes to the guide, which leads to the home screen and is
 * not shown again. A stored install marker plus a saved log-in routes by the side that log-in came
 * from. Each test starts the server first and clears the current user afterwards.
 */
package com.lorretec.gt.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.user.CurrentUserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launch screen's prefetch and routing, and the guide of a first launch. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.quiet();
        CurrentUserManager.clearCurrentUser();
    }

    /** The lists the launch screen prefetches into the public cache. */
    private static final String[] PREFETCHED = {"HOME_BANNER", "HOME_PACKAGE", "TRANER_LIST", "COUNTRY_LIST",
            "LANGUAGE_LIST", "JOB_LIST", "SERVICE_LIST"};

    /** Runs SplanshActivity as the launcher does and returns the screen it starts after 1.2 s. */
    private static Intent launch(boolean tapBack) throws Exception {
        // setup takes the activity through create, start and resume, so the prefetch requests are
        // already out when this returns.
        SplanshActivity splash = Robolectric.buildActivity(SplanshActivity.class).setup().get();
        if (tapBack) {
            // Back is pressed before the delay ends; the screen must stay so the routing still
            // happens.
            splash.onBackPressed();
            assertFalse("Back leaves the launch screen", splash.isFinishing());
        }
        AppRun.until(() -> {
            for (String key : PREFETCHED) {
                if (CacheManager.getPublicDataCache().getCache(key) == null) {
                    return false;
                }
            }
            return true;
        });
        // Nothing may be started before the delay, even once every list is cached.
        assertEquals(null, next(splash));
        // Idling the main looper 1200 ms runs the delayed routing, after which the splash is
        // finishing.
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return next(splash);
    }

    /** The next screen started, past the location permission request (AcpActivity). */
    private static Intent next(SplanshActivity splash) {
        Intent intent;
        do {
            // Started intents are taken one at a time and any AcpActivity is skipped, so a
            // permission screen in between does not hide the real next one; null means nothing
            // further was started.
            intent = shadowOf(splash).getNextStartedActivity();
        } while (intent != null && intent.getComponent().getClassName().endsWith("AcpActivity"));
        return intent;
    }

    @Test
    public void firstLaunchPrefetchesAndShowsTheGuideWhichLeadsToMain() throws Exception {
        Intent next = launch(true);
        assertEquals(HGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("start", next.getStringExtra("type"));
        assertTrue(GlobalVars.getDensity() > 0);
        for (String key : PREFETCHED) {
            assertNotNull(key, CacheManager.getPublicDataCache().getCache(key));
        }

        HGuideActivity guide = Robolectric.buildActivity(HGuideActivity.class, next).setup().get();
        guide.findViewById(R.id.hguide_start).performClick();
        // The guide's start button opens the home screen and closes the guide.
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The guide is shown once: the next start goes to the home screen.
        assertEquals(MainActivity.class.getName(), launch(false).getComponent().getClassName());
    }

    @Test
    public void laterLaunchRoutesByTheStoredLogin() throws Exception {
        // Storing the ref_key_firsted marker makes this launch count as a later one, so no guide
        // is shown.
        CacheManager.getPublicDataCache().putCache("ref_key_firsted", "installed");
        AppRun.loginTraner("13900000001", "123456");
        // A translator log-in routes to the translator side.
        assertEquals(TranerMainActivity.class.getName(), launch(false).getComponent().getClassName());

        // The same translator logged in on the user side is a user.
        AppRun.loginUser("13900000001", "123456");
        assertEquals(MainActivity.class.getName(), launch(false).getComponent().getClassName());
    }
}
