/*
 * Checks the translator's conversation list inside the main screen. Two pairs are created, and
 * both users write to the first pair's translator id, so one translator sees two conversations.
 * swipeLeft and withText drive the list by raw touch events and a text search of the view tree
 * instead of view ids. After the list has been read, the same test deletes one conversation by
 * swiping and then searches from ChatSearchActivity. In the search, the name left over from the
 * delete must be found, and a search that finds nothing clears the results.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshSwipListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.ChatSearchActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The translator's chat list (TranerChatListFra in TranerMainActivity): conversations with
 * their last message and unread count, refreshed by the conversation broadcast as messages come;
 * swipe to delete; search by name (ChatSearchActivity), which opens the translator's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class TranerChatListJobTest {

    /**
     * Runs after every test, passed or failed, so neither pair stays signed in for the next test.
     */
    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /**
     * Builds a swipe by hand: a down event 20 px inside the row's right edge at its vertical
     * middle, ten moves stepping 40 px left, and an up event 400 px left at 500 ms. For a row 720
     * px wide that is down at 700, moves 660 to 300, and up at 300. The events go to the list
     * rather than the row so the list's own swipe handling receives them.
     */
    static void swipeLeft(View list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dx = 40; dx <= 400; dx += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x - 400, y, 0));
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the argument, or
     * null if none matches. The loop re-checks instanceof on each pass, so a plain view runs zero
     * iterations.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tranerSeesDeletesAndSearchesConversations() throws Exception {
        ChatPair pair = ChatPair.create(600);
        // A second pair supplies another user; only its uid is used, and its user writes to the
        // first pair's translator.
        ChatPair other = ChatPair.create(600);
        pair.asTraner();
        // setup takes the activity through create, start and resume, so the tabs exist before the
        // click.
        TranerMainActivity main = Robolectric.buildActivity(TranerMainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rl2_container).performClick();
        AppRun.settle(200);
        ListView list = ((PullToRefreshSwipListView) main.findViewById(R.id.pullRefreshList_chatList)).getRefreshableView();
        assertEquals(0, list.getAdapter().getCount());

        pair.asUser();
        ChatPair.send(pair.tid, pair.tranerName, "你好");
        other.asUser();
        // Two messages from the second user, so its row shows the later text, 在东京吗, with an unread
        // count of 2.
        ChatPair.send(pair.tid, pair.tranerName, "请问", "在东京吗");
        pair.asTraner();
        AppRun.until(() -> list.getAdapter().getCount() == 2 && AppRun.texts(list).contains("在东京吗")
                && AppRun.texts(list).contains("你好"));
        List<String> shown = AppRun.texts(list);
        // Each row is named 旅客 plus the user's id with its first character dropped. The list of
        // shown texts is also the failure message, so a miss prints everything on screen.
        assertTrue(shown.toString(), shown.contains("旅客" + other.uid.substring(1)) && shown.contains("2"));

        // Swiping a row open shows its delete button, which removes the conversation and its messages.
        View row = list.getChildAt(0);
        // The test does not fix which conversation sorts first, so it reads the row's text to
        // learn whose conversation it is deleting.
        String first = AppRun.texts(row).contains("你好") ? pair.uid : other.uid;
        swipeLeft(list, row);
        // After the swipe, the delete button is found by its label 删除 inside the same row.
        withText(row, "删除").performClick();
        AppRun.settle(100);
        assertEquals(1, list.getAdapter().getCount());
        // The delete must clear the stored data as well as the row: the conversation record is
        // gone and its message list is empty.
        assertNull(DBManager.getConversationDAO().selectConversationByTargetUser(first));
        assertEquals(0, DBManager.getChatMsgDAO().selectMessageList(first, null).size());

        // Search by name: nothing for an unknown name, the kept conversation for its name.
        String kept = first.equals(pair.uid) ? other.uid : pair.uid;
        main.findViewById(R.id.chat_search).performClick();
        // The search screen is built from the intent the main screen started, so it gets whatever
        // extras the main screen put on it.
        ChatSearchActivity search = Robolectric.buildActivity(ChatSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TextView) search.findViewById(R.id.search_input)).setText("没有这个人");
        search.findViewById(R.id.search_sure).performClick();
        AppRun.settle(50);
        // An unknown name raises the 没有查到 toast instead of filling the list.
        assertEquals("没有查到", ShadowToast.getTextOfLatestToast());
        ((TextView) search.findViewById(R.id.search_input)).setText("旅客" + kept.substring(1));
        search.findViewById(R.id.search_sure).performClick();
        ListView results = (ListView) search.findViewById(R.id.chat_search_list);
        AppRun.settle(50);
        assertEquals(1, results.getAdapter().getCount());
        // Clicks the only result at position 0; the activity it starts is read back below.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(TranerChatViewActivity.class.getName(), chat.getComponent().getClassName());
        // The from extra carries the other party's id, the same key that UserChatJobTest.open uses
        // for chats opened directly.
        assertEquals(kept, chat.getStringExtra("from"));

        // A search that then finds nothing empties the list.
        ((TextView) search.findViewById(R.id.search_input)).setText("没有这个人");
        search.findViewById(R.id.search_sure).performClick();
        AppRun.settle(50);
        // The results list was holding one row before this search, so a count of 0 shows that a
        // failed search clears old results.
        assertEquals(0, results.getCount());
    }
}
