package com.lorretec.gt.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.ui.SplanshActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start example (README): starts the backend replacement, builds the app's MApplication from
 * the manifest, launches SplanshActivity, lets its 1.2 s pass and shows the screen it reaches: the
 * activity and its visible texts on standard output, a picture in target/start-&lt;start&gt;.png.
 * {@code -Dstart=fresh} (a new install), {@code user} (a later start) or {@code translator}
 * (a translator's log-in stored). Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        AppRun.server();
        String start = System.getProperty("start", "fresh");
        if (!"fresh".equals(start)) {
            CacheManager.getPublicDataCache().putCache("ref_key_firsted", "installed");
        }
        if ("translator".equals(start)) {
            AppRun.loginTraner("13900000001", "123456");
        }

        ActivityController<SplanshActivity> splash = Robolectric.buildActivity(SplanshActivity.class).setup();
        AppRun.settle(500);
        ShadowLooper.idleMainLooper(1200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        AppRun.settle(1500);

        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/start-" + start + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen reached: " + type.getName());
        System.out.println("Visible texts: " + AppRun.texts(root));
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
