/*
 * Exercises TranerInfoActivity, the profile screen reached by tapping the avatar on the home tab.
 * open() starts the app as Kenji and snapshots his server record into before. It then overwrites
 * avatar_id and waits until the screen shows the nickname and the current user holds the fetched
 * avatar. restore() writes nickname, signature and avatar_id back from that snapshot and logs out.
 * Because restore reads kenji and before, every test must call open first.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.TranerModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The translator edits his profile: a new avatar from the gallery, nickname and signature. */
@RunWith(RobolectricTestRunner.class)
public class TranerInfoJobTest {

    /**
     * The live translator record in the server store. The app's requests read and write this
     * object, so the tests can change it and inspect it directly.
     */
    private JSONObject kenji;
    /**
     * A deep copy made through toString, so later edits to kenji do not reach it.
     */
    private JSONObject before;

    private TranerInfoActivity open(String avatar) throws Exception {
        TranerMainActivity main = TranerRun.start();
        kenji = AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator");
        before = new JSONObject(kenji.toString());
        // The avatar is set before the screen opens, so the screen's profile fetch returns this
        // value. An empty string gives the profile with no avatar.
        kenji.put("avatar_id", avatar);
        main.findViewById(R.id.headCircleImage).performClick();
        final TranerInfoActivity info = TranerRun.next(main, TranerInfoActivity.class);
        // Both conditions are needed: the nickname field shows the form is filled, and profileHas
        // shows the fetched profile reached CurrentUserManager.
        AppRun.until(() -> "Kenji".equals(text(info, R.id.traner_nickname)) && profileHas(avatar));
        return info;
    }

    @After
    public void restore() throws Exception {
        AppRun.quiet();
        for (String key : new String[]{"nickname", "signature", "avatar_id"}) {
            // Only these three fields are put back; any other change a test makes to the record
            // stays.
            kenji.put(key, before.getString(key));
        }
        TranerRun.logout();
    }

    /** The screen's profile fetch is back: the current user has the server's avatar. */
    private static boolean profileHas(String avatar) {
        // A null avatar on the model counts as "", so open("") also matches a user whose avatar is
        // unset.
        String now = ((TranerModel) CurrentUserManager.getCurrentUser()).getAvatar_id();
        return avatar.equals(now == null ? "" : now);
    }

    private static String text(Activity a, int id) {
        // The cast means ids passed here must belong to EditText fields.
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    @Test
    public void newAvatarNicknameAndSignatureAreSaved() throws Exception {
        TranerInfoActivity info = open("img_avatar_kenji");
        // The signature comes from the seed record, not from open, which sets only the avatar.
        assertEquals("大阪本地导游", text(info, R.id.traner_signature));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // Tapping the avatar opens a choice dialog; its gallery option must start an ACTION_PICK
        // request, which the test answers with a file URI as a gallery would.
        info.findViewById(R.id.myinfo_headimg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes a real 8x8 PNG under the app's cache, so the screen has an image file to decode
        // and upload.
        File photo = TranerRun.picture(new File(info.getCacheDir(), "gallery/kenji.png"));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The success toast marks the end of the upload, and the field edits and save come only
        // after it.
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) info.findViewById(R.id.traner_nickname)).setText("Kenji大阪");
        ((EditText) info.findViewById(R.id.traner_signature)).setText("大阪京都都可以");
        info.findViewById(R.id.traner_save).performClick();
        AppRun.until(info::isFinishing);
        assertEquals("用户信息修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("Kenji大阪", kenji.getString("nickname"));
        assertEquals("大阪京都都可以", kenji.getString("signature"));
        String avatar = kenji.getString("avatar_id");
        // The saved avatar_id must differ from the one before open and must name a file the server
        // stored, so the save carried the new upload.
        assertNotEquals(before.getString("avatar_id"), avatar);
        assertTrue(AppRun.server().store.files.containsKey(avatar));
        assertEquals("Kenji大阪", ((TranerModel) CurrentUserManager.getCurrentUser()).getNickname());
    }

    /** The screen refuses only a form with nothing in it; an empty nickname beside an avatar goes to the server, which refuses it. */
    @Test
    public void emptyFormIsRefusedEmptyNicknameRefusedByServer() throws Exception {
        // Opening with an empty avatar and then clearing both fields gives a form with nothing in
        // it.
        TranerInfoActivity info = open("");
        ((EditText) info.findViewById(R.id.traner_nickname)).setText("");
        ((EditText) info.findViewById(R.id.traner_signature)).setText("");
        info.findViewById(R.id.traner_save).performClick();
        // No server reply is awaited: the refusal toast comes from the screen itself, and the
        // record keeps "Kenji".
        AppRun.settle(300);
        assertEquals("请修改后再提交", ShadowToast.getTextOfLatestToast());
        assertEquals("Kenji", kenji.getString("nickname"));
        assertFalse(info.isFinishing());

        // A fresh screen is built with the original avatar back, so the form is no longer empty
        // and the save reaches the server.
        kenji.put("avatar_id", before.getString("avatar_id"));
        final TranerInfoActivity again = Robolectric.buildActivity(TranerInfoActivity.class).setup().get();
        AppRun.until(() -> "Kenji".equals(text(again, R.id.traner_nickname)) && profileHas(before.getString("avatar_id")));
        ((EditText) again.findViewById(R.id.traner_nickname)).setText(" ");
        // The nickname is a single space, not empty, so the form is not empty and the save reaches
        // the server. The server's refusal toast must appear, and the record still holds "Kenji".
        again.findViewById(R.id.traner_save).performClick();
        AppRun.until(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Kenji", kenji.getString("nickname"));
        assertFalse(again.isFinishing());
    }
}
