/*
 * Feeds IM text messages to MessageDiapatcher and checks how SysMsgActivity lists the stored
 * system notices and what a tap on each one opens. receive wraps a JSON userData in an ECMessage.
 * notice sends a "sysNotice" from "system", and chatFrom sends a "chat" message so that a
 * conversation with that sender exists. tap opens a new list each time and clicks the first row
 * that shows the given text. One test covers a user and the other covers a translator login, where
 * the same notice type opens a different screen.
 */
package com.lorretec.gt.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.msgreceiver.MessageDiapatcher;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.mine.set.SysMsgActivity;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;
import com.lorretec.gt.app.ui.traner.main.getcash.GetCashDataActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System messages (SysMsgActivity), the notices the IM pushes stored, newest first. */
@RunWith(RobolectricTestRunner.class)
public class SysMsgJobTest {

    /**
     * Runs after every test, including one that fails, so the next test starts logged out.
     */
    @After
    public void logOut() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /** A text message from the IM, as the IM stand-in hands it to the app's dispatcher. */
    private static void receive(String from, JSONObject userData) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        // nanoTime gives each message its own id, so two messages built in the same test are not
        // taken as one.
        msg.setMsgId("im-" + System.nanoTime());
        msg.setFrom(from);
        // The body is the userData "content", or a fixed default when there is none, as with the
        // chat messages, which carry no content.
        msg.setBody(new ECTextMessageBody(userData.optString("content", "你好")));
        msg.setUserData(userData.toString());
        MessageDiapatcher.onReceiveNewMessage(msg);
    }

    /**
     * Each notice gets its own "n-" id, and its createTime, not the order it arrives in, decides
     * where it is listed.
     */
    private static void notice(String type, String targetId, String time, String content) throws Exception {
        receive("system", new JSONObject().put("msgMode", "sysNotice").put("id", "n-" + System.nanoTime())
                .put("type", type).put("targetId", targetId).put("createTime", time).put("content", content));
    }

    /** The chat partner the timeout concerns: a conversation the chat code keeps. */
    private static void chatFrom(String from, String name) throws Exception {
        // The senderName sent here is what later comes back as the chat intent's "fromName" extra.
        receive(from, new JSONObject().put("msgMode", "chat").put("messageId", "c-" + System.nanoTime())
                .put("senderName", name).put("avatar_id", "").put("sex", "female"));
    }

    /** Opens the list and taps the row that says so: the screen it started, or null. */
    private static Intent tap(String content) throws Exception {
        // A new screen on every call, so the list is loaded again from what is stored, not from a
        // list that was already tapped.
        SysMsgActivity screen = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullRefreshList_sysmsg)).getRefreshableView();
        // The list loads asynchronously; rows are searched only once at least one is laid out.
        AppRun.until(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(content)) {
                list.performItemClick(list.getChildAt(i), i, i);
                // Null when the tapped row started no screen.
                return shadowOf(screen).getNextStartedActivity();
            }
        }
        // A missing row fails the test here instead of passing a null intent on to the caller.
        throw new AssertionError(content + " not listed");
    }

    @Test
    public void noticesNewestFirstOpenTheirConversation() throws Exception {
        // Notices arrive in the order account_frozen, 20001, 20002, but their createTimes rank
        // them 20001 (newest), then 20002, then account_frozen.
        MineRun.newUser();
        chatFrom("20001", "Lily李");
        notice("account_frozen", "", "2016-08-01 09:00:00", "账户提醒");
        notice("translation_timeout", "20001", "2016-08-03 10:00:00", "您的翻译请求已超时，未扣除时长");
        notice("translation_timeout", "20002", "2016-08-02 10:00:00", "另一条翻译请求已超时");

        SysMsgActivity screen = Robolectric.buildActivity(SysMsgActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullRefreshList_sysmsg)).getRefreshableView();
        // Waiting for exactly three rows makes sure every notice is stored before the order is
        // checked.
        AppRun.until(() -> list.getChildCount() == 3);
        // A row's first text is the notice content; the order follows createTime from newest down,
        // not arrival.
        assertEquals("您的翻译请求已超时，未扣除时长", AppRun.texts(list.getChildAt(0)).get(0));
        assertEquals("另一条翻译请求已超时", AppRun.texts(list.getChildAt(1)).get(0));
        assertEquals("账户提醒", AppRun.texts(list.getChildAt(2)).get(0));

        Intent chat = tap("您的翻译请求已超时，未扣除时长");
        assertEquals(ChatViewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("from"));
        assertEquals("Lily李", chat.getStringExtra("fromName"));
        assertEquals("timeout", chat.getStringExtra("type"));
        // No conversation with that translator, or no target: the row stays put.
        assertNull(tap("另一条翻译请求已超时"));
        // account_frozen has an empty targetId, so nothing opens.
        assertNull(tap("账户提醒"));
    }

    @Test
    public void translatorTimeoutOpensTheTranslatorChatAndSettleReviewTheCashRecords() throws Exception {
        // Creates a user only to take its uid, then logs out so the notices below arrive while a
        // translator is logged in.
        MineRun.newUser();
        String user = CurrentUserManager.getCurrentUid();
        LoginUtil.getInstance().logout();
        AppRun.loginTraner("13900000001", "123456");
        // Gives the translator a conversation with that user, which the timeout notice targets.
        chatFrom(user, "旅行者");
        // Putting the uid in the content makes the row text unique to this user, so tap finds this
        // notice.
        notice("translation_timeout", user, "2016-08-03 10:00:00", "一条翻译请求已超时 " + user);
        notice("translator_settle_review_state_changed", "apply-" + user, "2016-08-03 11:00:00", "提现审核通过 " + user);

        Intent chat = tap("一条翻译请求已超时 " + user);
        assertEquals(TranerChatViewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(user, chat.getStringExtra("from"));
        assertEquals("timeout", chat.getStringExtra("type"));
        // A settle-review notice opens the cash records screen rather than a chat.
        assertEquals(GetCashDataActivity.class.getName(), tap("提现审核通过 " + user).getComponent().getClassName());
    }
}
