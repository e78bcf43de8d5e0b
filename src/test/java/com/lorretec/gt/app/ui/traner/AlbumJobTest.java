/*
 * Robolectric tests for the translator's album, run as Kenji. open writes the album straight into
 * his translator record in the server store, then opens the album screen from the main screen. The
 * first test views a picture, adds one from the gallery, reorders and deletes in sort mode, and
 * checks that only leaving sort mode saves. The second fills the album with ten pictures and
 * expects both the camera and the gallery entry to be refused.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.PhotoViewActivity;
import com.lorretec.gt.app.ui.traner.album.TranerAlbumActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The translator's album: view a picture, add one from the gallery, sort and delete; at most ten. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJobTest {

    /**
     * Set by open and used by restore and saved, so each test must call open first.
     */
    private JSONObject kenji;

    /**
     * Puts Kenji's album back to the single picture img_album_4 and logs out.
     */
    @After
    public void restore() throws Exception {
        AppRun.quiet();
        kenji.put("album", new JSONArray().put("img_album_4"));
        TranerRun.logout();
    }

    private TranerAlbumActivity open(JSONArray album) throws Exception {
        TranerMainActivity main = TranerRun.start();
        kenji = AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator");
        kenji.put("album", album);
        main.findViewById(R.id.trannerHome_myGallery).performClick();
        TranerAlbumActivity albumScreen = TranerRun.next(main, TranerAlbumActivity.class);
        GridView grid = (GridView) albumScreen.findViewById(R.id.ablum_grid);
        AppRun.until(() -> grid.getAdapter().getCount() == album.length());
        return albumScreen;
    }

    /** A finger pressed on the view and lifted. */
    private static void press(View view) {
        // Delivers a touch down at (5, 5) and an up 80 ms later, rather than a click, to the
        // album's add entries.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private JSONArray saved(int length) throws Exception {
        // The condition needs both the saved length and the save toast. Resetting the toasts
        // afterwards makes the next call wait for a new save rather than the old toast.
        AppRun.until(() -> kenji.getJSONArray("album").length() == length && "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        return kenji.getJSONArray("album");
    }

    @Test
    public void viewsAddsFromGallerySortsAndDeletes() throws Exception {
        TranerAlbumActivity album = open(new JSONArray().put("img_album_4").put("img_album_1"));
        GridView grid = (GridView) album.findViewById(R.id.ablum_grid);
        // Clicking the first grid item starts the photo viewer with that picture's URL, here
        // ending in img_album_4.
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(album).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        assertTrue(view.getStringExtra("url").endsWith("img_album_4"));

        // The gallery entry must start an ACTION_PICK for a result; the test answers with a file
        // it created and RESULT_OK.
        press(album.findViewById(R.id.photo_rl));
        ShadowActivity.IntentForResult gallery = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File picked = TranerRun.picture(new File(album.getCacheDir(), "gallery/osaka.png"));
        shadowOf(album).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The new picture is appended, so the saved album has 3 entries and index 2 is the new
        // one; the store's files must hold it under that name.
        String pick = saved(3).getString(2);
        assertTrue(AppRun.server().store.files.containsKey(pick));
        assertEquals(3, grid.getAdapter().getCount());

        // sort mode: move the new picture to the front, delete the first seed picture, then done
        TextView sort = (TextView) album.findViewById(R.id.album_sort);
        // In sort mode the button reads "完成"; it returns to "整理" after the second click saves.
        sort.performClick();
        assertEquals("完成", sort.getText().toString());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Start [img4, img1, pick]. Moving child 2 forward gives [img4, pick, img1], moving child
        // 1 forward gives [pick, img4, img1], and deleting child 1 leaves [pick, img1]. Each step
        // idles the looper so the grid redraws before the next child lookup.
        grid.getChildAt(2).findViewById(R.id.item_traneralbum_forward).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        grid.getChildAt(1).findViewById(R.id.item_traneralbum_forward).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        grid.getChildAt(1).findViewById(R.id.item_traneralbum_delete).performClick();
        assertEquals(3, kenji.getJSONArray("album").length()); // nothing saved while sorting
        sort.performClick();
        // Leaving sort mode saves the two-picture order traced above.
        JSONArray order = saved(2);
        assertEquals(pick, order.getString(0));
        assertEquals("img_album_1", order.getString(1));
        assertEquals("整理", sort.getText().toString());
    }

    @Test
    public void tenPicturesAreTheMost() throws Exception {
        JSONArray ten = new JSONArray();
        for (int i = 0; i < 10; i++) {
            // Ten names cycling img_album_1 to img_album_4; the count, not the names, is what
            // matters.
            ten.put("img_album_" + (i % 4 + 1));
        }
        TranerAlbumActivity album = open(ten);
        // Drains any start-for-result left from opening, so the final null check sees only what
        // the presses started.
        while (shadowOf(album).getNextStartedActivityForResult() != null) {
            continue; // what the start left
        }
        // Both the camera and the gallery entries must show the ten-picture limit toast.
        press(album.findViewById(R.id.camera_rl));
        TranerRun.toast("最多上传10张图片");
        ShadowToast.reset();
        press(album.findViewById(R.id.photo_rl));
        TranerRun.toast("最多上传10张图片");
        // At the limit, neither press starts an activity for a result.
        assertNull(shadowOf(album).getNextStartedActivityForResult());
    }
}
