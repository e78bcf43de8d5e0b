/*
 * Drives one translation round trip through both sides of a ChatPair on a single Robolectric run.
 * First the user holds the voice button to record a 3 s clip. Then the translator side is switched
 * in, sees the request and holds its own reply button. Finally the user side is switched back to
 * check the stored reply, its shown length and playback of both clips. The two sides meet through
 * the database reached by DBManager and through pair.server's store, and each asUser or asTraner
 * switch comes before that side's screen is opened.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;
import com.lorretec.gt.app.ui.util.MediaPlayTools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** The user asks for a translation (ChatViewActivity → TranslateFra) and hears the reply. */
@RunWith(RobolectricTestRunner.class)
public class UserTranslationJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    static ListView list(View root, int id) {
        // The id names a PullToRefreshListView wrapper; the rows live in the ListView it wraps, so
        // adapter and children are read through getRefreshableView.
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    static TranslationMsg row(ListView list, int i) {
        return (TranslationMsg) list.getAdapter().getItem(i);
    }

    /** Taps the play area (the first 39 dp) of a clip. */
    static void tapClip(View clip) {
        // Both events share one timestamp and the point (10, 10) px from the clip's top-left,
        // inside the play area; a DOWN followed by an UP is what a touch listener reads as a tap.
        long t = android.os.SystemClock.uptimeMillis();
        clip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        clip.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The translator's reply is stored as sent on its side (and so on the server). */
    static boolean replied(String id) throws Exception {
        TranslationMsg row = DBManager.getTranslationMsgDAO().selectByMessageId(id);
        // Business status 100 with send status 0 is taken as the reply being done; the 300 ms
        // settle lets callbacks posted after the row write run before the caller switches sides.
        if (row != null && row.getBusinessStatus() == 100 && row.getSendStatus() == 0) {
            AppRun.settle(300);
            return true;
        }
        return false;
    }

    @Test
    public void userAsksAndHearsTheReply() throws Exception {
        // Every clip given to the shadow player reports 3000 ms and no preparation delay, so
        // playback can start inside the test.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        ChatViewActivity screen = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        screen.findViewById(R.id.chat_tab_translate).performClick();
        View root = screen.findViewById(R.id.translate_bottom_voice).getRootView();
        ListView list = list(root, R.id.pullRefreshList_translate);

        // Holding 3000 ms records the request clip, which is why the server record must report an
        // audioLength of at least 3.
        UserChatJobTest.hold(root.findViewById(R.id.translate_bottom_voice), 3000);
        AppRun.until(() -> list.getAdapter().getCount() == 1 && row(list, 0).getSendStatus() == 0);
        AppRun.settle(300); // the sender's thread marks the row, then posts its callback: let it run before the log-in changes
        String id = row(list, 0).getMessageId();
        // Business status is 1 right after sending and becomes 100 once the reply is stored.
        assertEquals(1, (int) row(list, 0).getBusinessStatus());
        JSONObject record = pair.server.store.records.get(id);
        assertEquals(pair.tid, record.getString("tid"));
        int asked = record.getInt("audioLength");
        assertTrue(asked >= 3);

        // The translator gets the request and records the reply on its row.
        pair.asTraner();
        // The request reaches the translator's own rows; receive status 0 there is checked before
        // its chat screen is opened.
        AppRun.until(() -> DBManager.getTranslationMsgDAO().selectByMessageId(id) != null
                && DBManager.getTranslationMsgDAO().selectByMessageId(id).getReceiveStatus() == 0);
        TranerChatViewActivity traner = UserChatJobTest.open(TranerChatViewActivity.class, pair.uid, "旅客");
        traner.findViewById(R.id.chat_tab_translate).performClick();
        AppRun.settle(100);
        View request = list(traner.getWindow().getDecorView(), R.id.pullRefreshList_translate).getChildAt(0);
        // The reply is held 4000 ms, which is why the user side later expects a reply count of at
        // least 4.
        UserChatJobTest.hold(request.findViewById(R.id.wait_voiceImage), 4000);
        AppRun.until(() -> replied(id));

        // Back on the user's side, the reply is stored and shown; both clips play.
        pair.asUser();
        // Both conditions are needed, since status 100 alone can hold before the reply audio
        // exists as a file at its local path.
        AppRun.until(() -> DBManager.getTranslationMsgDAO().selectByMessageId(id).getBusinessStatus() == 100
                && new File(DBManager.getTranslationMsgDAO().selectByMessageId(id).getReplyAudioLocalPath()).isFile());
        // The screen is opened again after the switch so its list is built from the rows now
        // stored for the user.
        screen = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        screen.findViewById(R.id.chat_tab_translate).performClick();
        AppRun.settle(100);
        ListView shown = list(screen.getWindow().getDecorView(), R.id.pullRefreshList_translate);
        TranslationMsg done = row(shown, 0);
        assertEquals(100, (int) done.getBusinessStatus());
        assertTrue(done.getReplyCount() >= 4);
        // The shown label is translate_kouchu, then the asked seconds, then 秒; with the 3000 ms
        // hold stored as audioLength 3 the number is 3.
        assertTrue(AppRun.texts(shown).contains(screen.getString(R.string.translate_kouchu) + asked + "秒"));
        tapClip(shown.getChildAt(0).findViewById(R.id.reply_voiceprogress));
        AppRun.settle(50);
        assertTrue(MediaPlayTools.getInstance().isPlaying());
        // Playing the reply marks the stored row's file as read.
        assertTrue(DBManager.getTranslationMsgDAO().selectByMessageId(id).getIsFileRead());
        tapClip(list(screen.getWindow().getDecorView(), R.id.pullRefreshList_translate).getChildAt(0)
                .findViewById(R.id.sender_voiceprogress));
        AppRun.settle(50);
        assertTrue(MediaPlayTools.getInstance().isPlaying());
        assertTrue(new File(done.getSendAudioLocalPath()).isFile());
        // Stops the shared MediaPlayTools instance so no clip stays playing.
        MediaPlayTools.getInstance().stop();
    }
}
