/*
 * Runs the translator's chat screen under Robolectric against the test server that ChatPair holds,
 * and uses asTraner and asUser to switch which side is signed in, so both ends of one conversation
 * are checked in a single test. The first test sends text, a voice clip and a picture from the
 * translator, reads the user's stored copies, then has the user answer while the translator's chat
 * stays open. The second seeds stored history and pulls for an older page. Waits go through
 * AppRun.until on adapter counts and stored rows, and the shared open and hold helpers come from
 * UserChatJobTest.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The translator chats (TranerChatViewActivity → TranerMessageFra): text (empty refused),
 * a picture, a voice clip; the user gets them, voice downloaded to be played; the user's answer
 * shows at once in the translator's open chat, counted as read.
 */
@RunWith(RobolectricTestRunner.class)
public class TranerChatJobTest {

    /**
     * Runs after every test, passed or failed, so a pair still signed in from one test does not
     * carry into the next.
     */
    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /**
     * Casts the adapter's row to ChatMsg, so it holds only for the message list. Rows run in
     * sending order here: 0 is the text sent first and 3 is the user's later answer.
     */
    static ChatMsg item(ListView list, int i) {
        return (ChatMsg) list.getAdapter().getItem(i);
    }

    @Test
    public void tranerChatsWithTheUser() throws Exception {
        // The argument is the user's starting balance, as TranslationRulesTest's case with 2
        // shows; 600 is the value that test tops the balance up to.
        ChatPair pair = ChatPair.create(600);
        pair.asTraner();
        TranerChatViewActivity screen = UserChatJobTest.open(TranerChatViewActivity.class, pair.uid, "旅客");
        // Everything below is looked up from this root view, so the message fragment's views are
        // found in the same window as the input.
        View chat = screen.findViewById(R.id.message_bottom_send_input).getRootView();
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.pullRefreshList_message)).getRefreshableView();

        // Sending with an empty input must only raise the toast; the count check just below proves
        // no row was added.
        chat.findViewById(R.id.message_bottom_send_action).performClick();
        AppRun.settle(50);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getCount());
        ((TextView) chat.findViewById(R.id.message_bottom_send_input)).setText("您好，我是您的译员");
        chat.findViewById(R.id.message_bottom_send_action).performClick();
        // Held for 2 s of the device clock, long enough to be sent rather than refused as too
        // short.
        UserChatJobTest.hold(chat.findViewById(R.id.message_bottom_voice), 2000);
        File picked = new File(screen.getCacheDir(), "menu.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Writes a real 30 by 40 JPEG so the picked file can be decoded like a gallery
            // picture.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.findViewById(R.id.message_cl_gallery).performClick();
        // Hands the gallery request back to the activity as if the picker had returned this file's
        // uri.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The three sends race, so this waits until all three rows exist and each has send status
        // 0, the sent state; -1 marks a failed row in these tests.
        AppRun.until(() -> list.getAdapter().getCount() == 3 && item(list, 0).getSendStatus() == 0
                && item(list, 1).getSendStatus() == 0 && item(list, 2).getSendStatus() == 0);

        // The user gets all three; the voice clip is downloaded where the chat plays it from.
        pair.asUser();
        // Now signed in as the user, this waits for the relay to deliver all three messages into
        // the user's store.
        AppRun.until(() -> DBManager.getChatMsgDAO().selectMessageList(pair.tid, null).size() == 3);
        List<ChatMsg> got = DBManager.getChatMsgDAO().selectMessageList(pair.tid, null);
        // The stored list comes newest first: the picture sent last is index 0, the voice clip 1,
        // and the text sent first is 2.
        ChatMsg voice = got.get(1);
        assertEquals(ChatMsg.CONTENT_TYPE_AUDIO, voice.getContentType());
        // Delivery alone is not enough: the wait also needs the downloaded clip file to hold more
        // than 6 bytes and its stored row to show receive status 0.
        AppRun.until(() -> new File(voice.getLocalFilepath()).length() > 6
                && DBManager.getChatMsgDAO().selectByMessageId(voice.getMessageId()).getReceiveStatus() == 0);
        assertEquals("您好，我是您的译员", got.get(2).getContentText());
        assertEquals(ChatMsg.CONTENT_TYPE_IMAGE, got.get(0).getContentType());

        // The user's answer comes while the translator's chat is on screen.
        ChatPair.send(pair.tid, pair.tranerName, "好的，谢谢");
        // Switching back while the translator's activity is still on screen lets the user's answer
        // arrive at the open chat.
        pair.asTraner();
        AppRun.until(() -> list.getAdapter().getCount() == 4);
        assertEquals("好的，谢谢", item(list, 3).getContentText());
        assertTrue(AppRun.texts(list).contains("好的，谢谢"));
        // Because the chat was open when the answer came, the stored copy is already marked read,
        // and the next line checks that no notification was raised.
        assertTrue(DBManager.getChatMsgDAO().selectByMessageId(item(list, 3).getMessageId()).getRead());
        assertNull(ReceiveJobTest.notificationFrom(pair.uid));
    }

    /** Pulled from the top, an older page of history comes in above and stays in view. */
    @Test
    public void anOlderPageStaysInView() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asTraner();
        // Seeds stored messages between the two ids that are timestamped from now, before the
        // screen opens and loads its first page.
        ChatRulesTest.storeHistory(pair.tid, pair.uid, System.currentTimeMillis());
        TranerChatViewActivity screen = UserChatJobTest.open(TranerChatViewActivity.class, pair.uid, "旅客");
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.message_bottom_send_input)
                .getRootView().findViewById(R.id.pullRefreshList_message);
        ListView list = pull.getRefreshableView();
        AppRun.settle(300);
        // The first load shows 10 rows; the pull below brings the total to 13, so 3 older rows
        // come in.
        assertEquals(10, list.getAdapter().getCount());

        // The list is put at its top row so the refresh starts from where a user's pull from the
        // top would.
        list.setSelection(0);
        // Triggers the pull-to-refresh callback directly, with no touch gesture.
        pull.setRefreshing();
        AppRun.settle(300);
        assertEquals(13, list.getAdapter().getCount());
        // After the 3 older rows are inserted above, the list's first visible position is still 0,
        // so the new page is in view.
        assertEquals(0, list.getFirstVisiblePosition());
    }
}
