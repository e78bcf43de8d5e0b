/*
 * Exercises the profile screen for a freshly registered user. It edits every field and checks the
 * values the server stored, uploads an avatar chosen from the gallery, and walks the save checks
 * that refuse an unchanged profile or an empty nickname. It also opens the screen in its
 * after-registering mode. serverUser() reads the account's user object straight from the server
 * store, so saves are checked where they land and not only on screen. pick() opens a list popup
 * and clicks the entry with the given text. galleryPicture() writes a real PNG for the picker
 * result. toast() idles the main looper before reading, because the screen posts its toasts. The
 * @After step logs out.
 */
package com.lorretec.gt.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** My profile (MyInfoActivity), from the Mine tab and after registering. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoJobTest {

    @After
    public void logOut() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /** The latest toast, once ToastUtil's post has run. */
    private static String toast() {
        // The toast is posted to the main looper, so reading without idling first would return the
        // previous toast or none.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static JSONObject serverUser(CustomerModel user) throws Exception {
        // Reads the server's account record by loginName. Its user object holds the fields the
        // save writes, such as person_name, sex, birthday, country, occupation and avatar_id.
        return AppRun.server().store.accounts.get(user.getLoginName()).getJSONObject("user");
    }

    /** Taps a row that opens a list popup and picks the entry with the given text. */
    private static void pick(Activity screen, int row, int listId, String name) throws Exception {
        screen.findViewById(row).performClick();
        // A one-element array, because the lambda must store the list it found and cannot assign
        // to a local variable.
        ListView[] list = new ListView[1];
        AppRun.until(() -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup can be missing, not yet showing, or showing with its list still empty.
            // Each case leaves the list unset or fails the count check, so polling goes on.
            list[0] = pop == null || !pop.isShowing() ? null : (ListView) pop.getContentView().findViewById(listId);
            return list[0] != null && list[0].getChildCount() > 0;
        });
        for (int i = 0; i < list[0].getChildCount(); i++) {
            // Clicks the first row whose texts contain the name, passing its index as both
            // position and id. If no row matches, an AssertionError names the missing entry.
            if (AppRun.texts(list[0].getChildAt(i)).contains(name)) {
                list[0].performItemClick(list[0].getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    @Test
    public void editedProfileIsSaved() throws Exception {
        CustomerModel user = MineRun.newUser();
        MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Lets the screen's start-up work run before the fields are edited.
        AppRun.settle(500);
        ((EditText) screen.findViewById(R.id.myinfo_nickname_text)).setText("旅行者阿明");
        screen.findViewById(R.id.sex_rl).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_sex_women).performClick();
        screen.findViewById(R.id.birthday_rl).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((NumberPicker) date.findViewById(R.id.date_picker_year)).setValue(1995);
        ((NumberPicker) date.findViewById(R.id.date_picker_month)).setValue(6);
        ((NumberPicker) date.findViewById(R.id.date_picker_day)).setValue(15);
        date.findViewById(R.id.dialog_ok).performClick();
        pick(screen, R.id.nationality_rl, R.id.pop_country_list, "日本");
        pick(screen, R.id.job_rl, R.id.pop_job_list, "学生");
        assertTrue(AppRun.texts(screen.findViewById(R.id.container)).containsAll(
                java.util.Arrays.asList("女", "1995-06-15", "日本", "学生")));

        screen.findViewById(R.id.save).performClick();
        AppRun.until(() -> "用户信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject saved = serverUser(user);
        assertEquals("旅行者阿明", saved.optString("person_name"));
        // The server stores sex as "female" and the country as the code "JP", although the screen
        // showed their display texts. The occupation is stored as the shown text.
        assertEquals("female", saved.optString("sex"));
        assertEquals("1995-06-15", saved.optString("birthday"));
        assertEquals("JP", saved.optString("country"));
        assertEquals("学生", saved.optString("occupation"));
        // After saving, the cached current user also carries the new name, not only the server
        // record.
        AppRun.until(() -> "旅行者阿明".equals(((CustomerModel) CurrentUserManager.getCurrentUser()).getPerson_name()));
        // A successful save leaves the profile screen open.
        assertFalse(screen.isFinishing());
    }

    /** A picture from the gallery, as the picker hands it back. */
    private static Uri galleryPicture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // A 64 by 64 bitmap filled with one colour, written as a PNG to the cache directory. Its
        // width is checked later on the head image.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * The avatar goes up through PhotoUploadHelper and is saved by its resourceId; the save is
     * refused without a nickname, and while the profile has gaps (no birthday yet) and no country
     * is picked.
     */
    @Test
    public void uploadedAvatarIsSavedOnceTheChecksPass() throws Exception {
        CustomerModel user = MineRun.newUser();
        // Storage and camera are granted so the head tap goes straight to the upload dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        AppRun.settle(500);
        screen.findViewById(R.id.myinfo_headimg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_gallery).performClick();
        // The gallery option starts ACTION_PICK. The test then feeds the result back with the
        // PNG's file URI, as the picker would.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        // The upload's success toast comes before the save. At this point the avatar is on the
        // server but not yet attached to the profile.
        AppRun.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The round head shows the uploaded 64 px picture.
        ImageView head = (ImageView) screen.findViewById(R.id.myinfo_headimg);
        AppRun.until(() -> head.getDrawable().getIntrinsicWidth() == 64);

        // Saving with only the avatar changed is refused with a toast asking for a change first.
        screen.findViewById(R.id.save).performClick();
        assertEquals("请修改后再提交", toast());
        EditText nickname = (EditText) screen.findViewById(R.id.myinfo_nickname_text);
        nickname.setText("");
        screen.findViewById(R.id.save).performClick();
        assertEquals("昵称不能为空", toast());
        AppRun.settle(300);
        // Neither refused save reached the server, so avatar_id is still empty.
        assertEquals("", serverUser(user).optString("avatar_id"));

        nickname.setText("小图");
        // A picked country, together with a non-empty nickname, lets the save through while the
        // birthday is still missing.
        pick(screen, R.id.nationality_rl, R.id.pop_country_list, "韩国");
        screen.findViewById(R.id.save).performClick();
        AppRun.until(() -> "用户信息修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String avatar = serverUser(user).optString("avatar_id");
        // The saved avatar_id is a key of the server's files, meaning the profile was saved by the
        // uploaded resource's id.
        assertTrue(AppRun.server().store.files.containsKey(avatar));
        assertEquals("KR", serverUser(user).optString("country"));
    }

    /** A picked country lets a profile with gaps through, but never an empty nickname. */
    @Test
    public void aClearedNicknameIsRefusedEvenWithACountryPicked() throws Exception {
        CustomerModel user = MineRun.newUser();
        // Keeps the registered name, to show later that the refused save changed nothing.
        String name = serverUser(user).optString("person_name");
        MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        AppRun.settle(500);
        pick(screen, R.id.nationality_rl, R.id.pop_country_list, "日本");
        ((EditText) screen.findViewById(R.id.myinfo_nickname_text)).setText("");
        screen.findViewById(R.id.save).performClick();
        assertEquals("昵称不能为空", toast());
        AppRun.settle(300);
        // After settling, the server still holds the old name and no country, so the refused save
        // wrote neither field.
        assertEquals(name, serverUser(user).optString("person_name"));
        assertEquals("", serverUser(user).optString("country"));
    }

    @Test
    public void afterRegisteringTheProfileLeadsOnToTheHomeScreen() throws Exception {
        MineRun.newUser();
        // The type extra "regis" puts the screen into its after-registering mode. It asks for a
        // complete profile as soon as it opens.
        MyInfoActivity screen = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class).putExtra("type", "regis")).setup().get();
        assertEquals("请完善个人资料!", toast());
        // In this mode, back goes on to MainActivity instead of only closing the screen.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
