/*
 * Drives the user's chat screen and holds the helpers that the other job tests call: open builds
 * any ChatViewActivity subclass from the same intent extras, and hold presses and releases a view
 * on Robolectric's clock. The test goes through the screen in order, starting with the translator
 * banner. Then come a refused empty text, a sent text, a 3 s clip and a refused short clip, and
 * then a gallery picture. After that it checks the stored rows, the relay queue and the
 * full-screen photo. Each step waits on list and store state, because sends finish off the main
 * thread.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.PhotoViewActivity;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/** The user chats with a translator (ChatViewActivity → MessageFra). */
@RunWith(RobolectricTestRunner.class)
public class UserChatJobTest {

    /**
     * Runs after every test, passed or failed, so the signed-in pair does not carry into the next
     * test.
     */
    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /**
     * The type is bounded by ChatViewActivity, so the translator's screen is opened the same way;
     * from is the other party's id and fromName is the name shown.
     */
    static <T extends ChatViewActivity> T open(Class<T> type, String from, String name) {
        // Permissions are granted before the activity is built, so camera, storage and microphone
        // are already granted when setup runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("from", from);
        intent.putExtra("fromAvatarId", "img_avatar_lily");
        intent.putExtra("fromName", name);
        intent.putExtra("fromSex", "female");
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Holds the voice button for at least the given time of the device's clock, then lets go (the
     * first showing of the recording hint's blinking animation moves Robolectric's clock on too).
     */
    static void hold(View button, long millis) throws Exception {
        // The down event uses t for both down time and event time, and the up event reuses t as
        // its down time, so the two form one gesture.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idle first runs whatever the press posted, and idleFor then moves the clock on by millis
        // while the button is held.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The up event's time is read from the clock after the idle, so it is at least t plus
        // millis: 3000 gives a clip of 3 s or more, while 500 is refused as too short.
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // The 100 ms settle gives the release's work time to post before the caller starts its
        // checks.
        AppRun.settle(100);
    }

    @Test
    public void userSendsTextPictureAndVoice() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        ChatViewActivity screen = open(ChatViewActivity.class, pair.tid, pair.tranerName);
        View chat = screen.findViewById(R.id.message_bottom_send_input).getRootView();
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pullRefreshList_message)).getRefreshableView();

        // The translator's banner comes from queryTranslatorDetail.
        TextView level = (TextView) chat.findViewById(R.id.mTranerLevel);
        // The banner fills in asynchronously, so this waits for the level text to end in 5 before
        // the name is compared.
        AppRun.until(() -> level.getText().toString().endsWith("5"));
        assertEquals(pair.tranerName, ((TextView) chat.findViewById(R.id.mTranerName)).getText().toString());

        // Empty text is refused.
        chat.findViewById(R.id.message_bottom_send_action).performClick();
        AppRun.settle(100);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // With the empty send refused, nothing is stored for the translator up to one millisecond
        // past now.
        assertEquals(0, DBManager.getChatMsgDAO().selectMessageList(pair.tid, System.currentTimeMillis() + 1).size());

        ((TextView) chat.findViewById(R.id.message_bottom_send_input)).setText("你好，明天九点见");
        chat.findViewById(R.id.message_bottom_send_action).performClick();
        // Waits for both the row and send status 0, because the row appears before the send
        // completes.
        AppRun.until(() -> list.getAdapter().getCount() == 1 && ((ChatMsg) list.getAdapter().getItem(0)).getSendStatus() == 0);
        assertTrue(AppRun.texts(list).contains("你好，明天九点见"));

        // A 3 s clip is sent; a clip let go at once is too short.
        View voice = chat.findViewById(R.id.message_bottom_voice);
        hold(voice, 3000);
        AppRun.until(() -> list.getAdapter().getCount() == 2 && ((ChatMsg) list.getAdapter().getItem(1)).getSendStatus() == 0);
        // The 3000 ms hold must give an audio length of at least 3.
        assertTrue(((ChatMsg) list.getAdapter().getItem(1)).getAudioLength() >= 3);
        hold(voice, 500);
        // Extra settle so the too-short toast has been posted before it is read.
        AppRun.settle(300);
        assertEquals(screen.getString(R.string.chatfooter_too_short), ShadowToast.getTextOfLatestToast());
        // The refused clip adds no row; the list stays at the text and the first clip.
        assertEquals(2, list.getAdapter().getCount());

        // A picture from the gallery.
        File picked = new File(screen.getCacheDir(), "picked.jpg");
        try (FileOutputStream file = new FileOutputStream(picked)) {
            // A real 40 by 30 JPEG, so the picked file decodes like a gallery image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        chat.findViewById(R.id.message_cl_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The gallery button must start an ACTION_PICK request; its intent is then answered with
        // this file's uri.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        AppRun.until(() -> list.getAdapter().getCount() == 3 && ((ChatMsg) list.getAdapter().getItem(2)).getSendStatus() == 0);

        // Stored as sent, and on their way to the translator through the relay.
        List<ChatMsg> stored = DBManager.getChatMsgDAO().selectMessageList(pair.tid, System.currentTimeMillis() + 1);
        // All three messages are stored, and the loop checks each one has send status 0.
        assertEquals(3, stored.size());
        for (ChatMsg m : stored) {
            assertEquals(0, (int) m.getSendStatus());
        }
        // The relay's queue for the translator's id holds all three messages, ready for the
        // translator to collect.
        assertEquals(3, pair.server.store.queues.get(pair.tid).size());

        // Once shown, the picture opens full screen.
        View image = list.getChildAt(2).findViewById(R.id.messageImage_to);
        // The click listener is attached only once the picture is shown, so the test waits for it
        // before clicking.
        AppRun.until(image::hasOnClickListeners);
        image.performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), full.getComponent().getClassName());
        // Stored rows come newest first, so index 0 is the picture, and the viewer's url must end
        // in its local file name.
        assertTrue(full.getStringExtra("url").endsWith(new File(stored.get(0).getLocalFilepath()).getName()));
        // Building the viewer from that intent checks that it starts with the url it was given.
        Robolectric.buildActivity(PhotoViewActivity.class, full).setup();
    }
}
