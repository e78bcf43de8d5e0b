/*
 * Checks what the translator's app does with messages that arrive while their conversation is
 * closed. TranerMainActivity stays open while the test logs in as the user to send two texts, then
 * logs back in as the translator to receive them. It checks the conversation's unread count and
 * last text, the stored messages, the notification's number and the tab badge. It then checks that
 * opening TranerChatViewActivity clears all of them. notificationFrom is also used by
 * DispatchRulesTest.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.common.BadgeView;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Messages that come while their conversation is not open are stored, counted as unread in
 * the conversation, raise a notification and the translator's tab badge; opening the
 * conversation clears its count and its notification. The translator's main screen stays open
 * while the user's side (the same JVM, one log-in at a time) sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiveJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /**
     * Searches the view tree depth-first, checking a view before its children, and returns the
     * first BadgeView found or null if there is none; a view that isn't a ViewGroup ends the loop
     * at once.
     */
    static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BadgeView found = badge(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static Notification notificationFrom(String from) throws Exception {
        // Matches on the from extra of the intent the notification would open, so only this pair's
        // notification is found. Null when none matches is how a cleared notification shows.
        for (Notification n : ChatPair.notifications().getAllNotifications()) {
            if (from.equals(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("from"))) {
                return n;
            }
        }
        return null;
    }

    @Test
    public void messagesArriveWhileTheChatIsClosed() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asTraner();
        TranerMainActivity main = Robolectric.buildActivity(TranerMainActivity.class).setup().get();
        AppRun.settle(200);

        pair.asUser();
        // The user sends while the translator is logged out, and the texts reach the translator's
        // app only after the asTraner log-in that follows.
        ChatPair.send(pair.tid, pair.tranerName, "在吗", "明天能陪同吗");
        pair.asTraner();
        AppRun.until(() -> DBManager.getConversationDAO().selectConversationByTargetUser(pair.uid) != null
                && DBManager.getConversationDAO().selectConversationByTargetUser(pair.uid).getUnreadCount() == 2);
        assertEquals("明天能陪同吗", DBManager.getConversationDAO().selectConversationByTargetUser(pair.uid).getLastContent());
        List<ChatMsg> stored = DBManager.getChatMsgDAO().selectMessageList(pair.uid, null);
        assertEquals(2, stored.size());
        assertEquals(pair.uid, stored.get(0).getFrom());
        assertFalse(stored.get(0).getRead());

        // The notification's number counts the two texts, and the badge on the main screen's tab
        // shows the same 2 while on screen.
        AppRun.until(() -> notificationFrom(pair.uid) != null && notificationFrom(pair.uid).number == 2);
        BadgeView badge = badge(main.getWindow().getDecorView());
        AppRun.until(() -> "2".equals(badge.getText().toString()) && badge.isShown());

        // Opening the conversation (as the notification does) clears its count and notification.
        UserChatJobTest.open(TranerChatViewActivity.class, pair.uid, "旅客");
        AppRun.settle(100);
        assertEquals(0, (int) DBManager.getConversationDAO().selectConversationByTargetUser(pair.uid).getUnreadCount());
        assertEquals(null, notificationFrom(pair.uid));
        assertTrue(DBManager.getChatMsgDAO().selectMessageList(pair.uid, null).get(0).getRead());
    }
}
