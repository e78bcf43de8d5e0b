/*
 * Posts messages into the IM relay of the backend replacement as the server would, then checks how
 * the logged-in user's app handles them. Each of three kinds of system notice must be stored,
 * raise a notification with its own title and send a broadcast with its own action. A chat message
 * posted twice with one messageId must be stored, counted and notified once.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.MessageConst;
import com.lorretec.gt.app.chat.entities.SysNotice;
import com.lorretec.gt.app.db.DBManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** How MessageDiapatcher routes what the IM relay delivers: the server's notices, a message delivered twice. */
@RunWith(RobolectricTestRunner.class)
public class DispatchRulesTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /** A text through the relay, as the server queues its notices (Store.pushText). */
    static void deliver(ChatPair pair, String from, JSONObject userData) throws Exception {
        // The text is the payload's content, or … when it has none; userData goes along whole as a
        // JSON string, which carries msgMode and the other fields.
        pair.post("/im/send.do", "from", from, "to", pair.uid, "type", "TXT", "text", userData.optString("content", "…"),
                "userData", userData.toString());
    }

    @Test
    public void noticesAreStoredRaisedAndBroadcast() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        AppRun.settle(300);
        // Each row holds a notice type, the notification title expected for it and the broadcast
        // action expected for it.
        String[][] kinds = {
                {SysNotice.TYPE_TRANER_VERIFY, "认证状态改变", MessageConst.ACTION_VERIFY_STATUS},
                {SysNotice.TYPE_ACCOUNT_FROZEN, "账号已冻结", MessageConst.ACTION_FROZEN},
                {SysNotice.TYPE_GETCASH_TYPE, "提现状态改变", MessageConst.ACTION_GETCASH_STATUS}};
        for (int i = 0; i < kinds.length; i++) {
            deliver(pair, "system", new JSONObject().put("msgMode", "sysNotice").put("id", pair.uid + "-n" + i)
                    .put("type", kinds[i][0]).put("targetId", "").put("createTime", "2016-09-0" + (i + 1) + " 10:00:00")
                    .put("content", "通知" + i));
        }
        AppRun.until(() -> seen(kinds));
        assertEquals(3, DBManager.getSysNoticeDAO().selectList().size());
        // The last notice delivered, which also has the latest createTime, is first in the stored
        // list.
        assertEquals("通知2", DBManager.getSysNoticeDAO().selectList().get(0).getContent());
    }

    /** Each kind's notification raised and its broadcast sent. */
    static boolean seen(String[][] kinds) throws Exception {
        // Titles and broadcast actions go into one list. A kind passes only when both its title
        // and its action are in it, and a false result keeps AppRun.until polling.
        List<String> seen = new ArrayList<>();
        for (Notification n : ChatPair.notifications().getAllNotifications()) {
            seen.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            seen.add(sent.getAction());
        }
        for (String[] kind : kinds) {
            if (!seen.contains(kind[1]) || !seen.contains(kind[2])) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aMessageDeliveredTwiceIsKeptOnce() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        JSONObject chat = new JSONObject().put("msgMode", "chat").put("senderName", pair.tranerName)
                .put("messageId", pair.tid + "-twice").put("timestamp", "1").put("price", 0.0)
                .put("sex", "female").put("avatar_id", "").put("contentType", 0);
        deliver(pair, pair.tid, chat);
        deliver(pair, pair.tid, chat);
        AppRun.until(() -> DBManager.getConversationDAO().selectConversationByTargetUser(pair.tid) != null);
        // The extra 1200 ms after the first copy lands gives the second copy time to be handled
        // before anything is counted.
        AppRun.settle(1200);
        // One stored message, an unread count of 1 and a notification number of 1 show that the
        // second copy added nothing.
        assertEquals(1, DBManager.getChatMsgDAO().selectMessageList(pair.tid, null).size());
        assertEquals(1, (int) DBManager.getConversationDAO().selectConversationByTargetUser(pair.tid).getUnreadCount());
        assertEquals(1, ReceiveJobTest.notificationFrom(pair.tid).number);
    }
}
