/*
 * Drives the user's chat screen against the backend replacement to check three rules. History
 * loads ten at a time, and a pull brings the next older page. Messages to an account the relay
 * doesn't know end with send status -1 and a visible failed mark. A held voice button stops at its
 * cap. Each test makes a fresh ChatPair and logs in as its user. History is written straight into
 * the local DAOs before the screen opens, and the recording helpers move the main looper's clock
 * by hand.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.chat.view.MyVoiceImageMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The rules the chat jobs rest on: history in pages of 10, a send that fails, the recording caps. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * Runs after each test, so the next test's ChatPair starts from a logged-out app and no
     * earlier pair's accounts stay in the backend's shared account list.
     */
    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    @Test
    public void historyComesInPagesOfTen() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        long now = System.currentTimeMillis();
        storeHistory(pair.uid, pair.tid, now);
        for (int i = 1; i <= 25; i++) {
            TranslationMsg msg = new TranslationMsg();
            msg.setMessageId(pair.uid + "-translate-" + i);
            msg.setUid(pair.uid);
            msg.setTid(pair.tid);
            // The time is now - 60000 × (26 − i): i = 1 is 25 minutes back and i = 25 is one
            // minute back, so a higher i is newer; 25 records need three pages of 10.
            msg.setCreateTimestamp(now - 60000L * (26 - i));
            msg.setSendStatus(0);
            DBManager.getTranslationMsgDAO().insert(msg);
        }
        ChatViewActivity screen = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pullRefreshList_message);
        ListView list = pull.getRefreshableView();
        // The first page is the newest ten of the 13, oldest at the top: 第4条 through 第13条, so item
        // 0 is 第4条 and item 9 is 第13条.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("第4条", ((ChatMsg) list.getAdapter().getItem(0)).getContentText());
        assertEquals("第13条", ((ChatMsg) list.getAdapter().getItem(9)).getContentText());
        // PULL_FROM_START means older history is still there to fetch by pulling down.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());

        // One pull loads the three left, 第1条 to 第3条, for 13 in all; with nothing older, the list
        // stops offering the pull (DISABLED).
        pull.setRefreshing();
        AppRun.settle(50);
        assertEquals(13, list.getAdapter().getCount());
        assertEquals("第1条", ((ChatMsg) list.getAdapter().getItem(0)).getContentText());
        assertEquals(PullToRefreshBase.Mode.DISABLED, pull.getMode());

        // The translate tab likewise; a pull keeps the older page in view.
        screen.findViewById(R.id.chat_tab_translate).performClick();
        PullToRefreshListView translate = (PullToRefreshListView) screen.findViewById(R.id.pullRefreshList_translate);
        AppRun.settle(300);
        translate.setRefreshing();
        AppRun.settle(300);
        // That makes two pages of 10 of the 25 records, with the last 5 still behind another pull.
        assertEquals(20, translate.getRefreshableView().getAdapter().getCount());
        assertEquals(0, translate.getRefreshableView().getFirstVisiblePosition());
    }

    /**
     * Stores 13 read text messages 第1条…第13条 between self and other, a minute apart and ending a
     * minute before now, the even ones sent by self.
     */
    static void storeHistory(String self, String other, long now) {
        // Message ids carry self, so each pair's history has ids of its own in the shared
        // database.
        for (int i = 1; i <= 13; i++) {
            ChatMsg msg = new ChatMsg();
            msg.setMessageId(self + "-history-" + i);
            msg.setFrom(i % 2 == 0 ? self : other);
            msg.setTo(i % 2 == 0 ? other : self);
            msg.setContentType(ChatMsg.CONTENT_TYPE_TEXT);
            msg.setContentText("第" + i + "条");
            // The time is now - 60000 × (14 − i): i = 1 is 13 minutes back and i = 13 is one
            // minute back.
            msg.setTimestamp(now - 60000L * (14 - i));
            msg.setSendStatus(0);
            msg.setRead(true);
            DBManager.getChatMsgDAO().insert(msg);
        }
    }

    @Test
    public void aMessageTheRelayRefusesEndsFailed() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        // A chat with an account the relay does not know: the texts and clips can't be delivered.
        ChatViewActivity screen = UserChatJobTest.open(ChatViewActivity.class, "no-such-account", "无名");
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullRefreshList_message)).getRefreshableView();
        ((TextView) screen.findViewById(R.id.message_bottom_send_input)).setText("有人吗");
        screen.findViewById(R.id.message_bottom_send_action).performClick();
        UserChatJobTest.hold(screen.findViewById(R.id.message_bottom_voice), 2000);
        // Waits until both the text (item 0) and the clip from the 2-second hold (item 1) end in
        // send status -1.
        AppRun.until(() -> list.getAdapter().getCount() == 2 && ((ChatMsg) list.getAdapter().getItem(0)).getSendStatus() == -1
                && ((ChatMsg) list.getAdapter().getItem(1)).getSendStatus() == -1);
        for (ChatMsg stored : DBManager.getChatMsgDAO().selectMessageList("no-such-account", null)) {
            assertEquals(-1, (int) stored.getSendStatus());
        }
        // getChildAt(1) is the clip's row: its failed mark is shown, and its loading mark is gone.
        View failed = list.getChildAt(1).findViewById(R.id.messageStatus_to);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.messageStatusLoad_to).getVisibility());
    }

    /** Presses the button, lets the device clock run, and has its recording timer report the given second. */
    static void pressUntil(MyVoiceImageMessage button, int second) throws Exception {
        // The down event takes the current device uptime, so its times agree with the shadowed
        // clock that idleFor then moves forward.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(second));
        // The count is set through the button's private mCallback, so the screen sees exactly the
        // given second (61 or 31 in recordingStopsAtItsCap).
        Field callback = MyVoiceImageMessage.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((MyVoiceImageMessage.VoiceImageTouchCallback) callback.get(button)).recordTime(second);
        AppRun.settle(50);
    }

    static void release(View button) throws Exception {
        // Another 10 s pass while the button is still held. If the length kept counting through
        // them, the chat clip would reach 71 and the translation 41. Both would fail the below-70
        // and below-40 checks, so those ranges show that recording stopped at the cap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        AppRun.settle(100);
    }

    @Test
    public void recordingStopsAtItsCap() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        ChatViewActivity screen = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);

        // A chat clip stops at 60 s: held on for 10 s more, it is sent 61 s long.
        MyVoiceImageMessage chat = (MyVoiceImageMessage) screen.findViewById(R.id.message_bottom_voice);
        // 61 is one second past the chat clip's cap, so the over-cap toast translate_max_second2
        // must already be showing.
        pressUntil(chat, 61);
        assertEquals(screen.getString(R.string.translate_max_second2), ShadowToast.getTextOfLatestToast());
        release(chat);
        AppRun.until(() -> DBManager.getChatMsgDAO().selectMessageList(pair.tid, null).size() == 1);
        int length = DBManager.getChatMsgDAO().selectMessageList(pair.tid, null).get(0).getAudioLength();
        assertTrue("length " + length, length >= 61 && length < 70);

        // A translation request stops at 30 s.
        screen.findViewById(R.id.chat_tab_translate).performClick();
        MyVoiceImageMessage translate = (MyVoiceImageMessage) screen.findViewById(R.id.translate_bottom_voice);
        pressUntil(translate, 31);
        assertEquals(screen.getString(R.string.translate_max_second), ShadowToast.getTextOfLatestToast());
        release(translate);
        AppRun.until(() -> DBManager.getTranslationMsgDAO().selectMessageList(pair.tid, null).size() == 1);
        TranslationMsg request = DBManager.getTranslationMsgDAO().selectMessageList(pair.tid, null).get(0);
        // A translation request's length is read from getSendCount; any value from 31 to 39
        // passes.
        assertTrue("length " + request.getSendCount(), request.getSendCount() >= 31 && request.getSendCount() < 40);
    }
}
