package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.ui.SplanshActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The translator side as the app reaches it: Kenji (off duty in the seed) logged in through the
 * app's LoginUtil, SplanshActivity started as on a later start, and the screens it opens.
 */
final class TranerRun {

    static final String KENJI = "13900000002";

    private TranerRun() {
    }

    /** Logs Kenji in and starts the app; returns the TranerMainActivity that SplanshActivity opens. */
    static TranerMainActivity start() throws Exception {
        AppRun.server();
        CacheManager.getPublicDataCache().putCache("ref_key_firsted", "installed");
        AppRun.loginTraner(KENJI, "123456");
        SplanshActivity splash = Robolectric.buildActivity(SplanshActivity.class).setup().get();
        AppRun.settle(200);
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        TranerMainActivity main = next(splash, TranerMainActivity.class);
        AppRun.settle(300);
        return main;
    }

    /** The activity that {@code from} started last, asserted to be of {@code type}, started as the app starts it. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A small picture on the device's storage, as the camera or the gallery gives it. */
    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Waits for the app's toast with this text. */
    static void toast(String text) throws Exception {
        AppRun.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets Kenji's seed balance so that the balance the server gives (seed + incomes - cash-outs)
     * is {@code wanted}, whatever other tests left; returns the seed value to put back. Needs his log-in.
     */
    static double balance(double wanted) throws Exception {
        JSONObject kenji = AppRun.server().store.accounts.get(KENJI).optJSONObject("translator");
        double seed = kenji.getDouble("balance");
        double now = RequestHelper.sendRequest("/rest/business/translator/finance.do?method=getAccountBalance", null)
                .getDataObject().getDouble("balance");
        kenji.put("balance", seed + wanted - now);
        return seed;
    }

    /** Logs out on the server (Kenji goes off duty again) and in the app. */
    static void logout() throws Exception {
        RequestHelper.sendRequest("/rest/user/logout.do", null);
        LoginUtil.getInstance().logout();
    }
}
