/*
 * Covers the edge cases of translation requests from the user's tab, against the server store kept
 * by ChatPair. The balance passed to ChatPair.create and store entries edited by hand, under the
 * store's lock, set up each case: too little time, a null record that breaks the server, a
 * back-dated record, or a local copy deleted before the reply. Each test then waits with
 * AppRun.until for a row's send or business status to settle. Then it checks the local database,
 * the server record and, where there is one, the system notice.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.entities.SysNotice;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.pay.BuyPackageActivity;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules the translation job rests on: the balance, a failed request resent, the timeout, a reply to a lost request. */
@RunWith(RobolectricTestRunner.class)
public class TranslationRulesTest {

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
     * Clicks the translation tab first and only then looks up its list, since the list is found by
     * id in the whole window.
     */
    static ListView translateTab(ChatViewActivity screen) {
        screen.findViewById(R.id.chat_tab_translate).performClick();
        return UserTranslationJobTest.list(screen.getWindow().getDecorView(), R.id.pullRefreshList_translate);
    }

    @Test
    public void aLowBalanceShowsTheHintAndARefusedRequestIsResent() throws Exception {
        // A balance of 2 is too small for a request: the buy-package hint appears, and the request
        // is refused.
        ChatPair pair = ChatPair.create(2);
        pair.asUser();
        ChatViewActivity screen = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        ListView list = translateTab(screen);
        View hint = screen.findViewById(R.id.buyPackage_hint);
        AppRun.until(() -> hint.getVisibility() == View.VISIBLE);
        hint.performClick();
        assertEquals(BuyPackageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        UserChatJobTest.hold(screen.findViewById(R.id.translate_bottom_voice), 3000);
        // A refused request still gets a row, but with send status -1, and the server keeps no
        // record of its id.
        AppRun.until(() -> list.getAdapter().getCount() == 1 && UserTranslationJobTest.row(list, 0).getSendStatus() == -1);
        assertEquals("您的翻译时长不足，请先购买套餐", ShadowToast.getTextOfLatestToast());
        String id = UserTranslationJobTest.row(list, 0).getMessageId();
        assertEquals(null, pair.server.store.records.get(id));

        // Time bought (the store stands for a paid order), the failed row is resent from its menu.
        synchronized (pair.server.store) {
            // The server's threads read the same store, so the balance is changed under the
            // store's monitor.
            pair.server.store.accounts.get(pair.userAccount).getJSONObject("user").put("balance", 600);
        }
        // Long-pressing the failed row's progress view opens the popup that holds the resend
        // entry.
        list.getChildAt(0).findViewById(R.id.wait_voiceprogress).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_resend).performClick();
        // The resend must succeed on the server, which now has a record under the same id for this
        // user, and it must also flip the stored row to 0.
        AppRun.until(() -> UserTranslationJobTest.row(list, 0).getSendStatus() == 0);
        assertEquals(pair.uid, pair.server.store.records.get(id).getString("uid"));
        assertEquals(0, (int) DBManager.getTranslationMsgDAO().selectByMessageId(id).getSendStatus());

        // Resent, the row offers no resend menu any more: a second long-press shows nothing.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup stays the same object and is not showing, which shows that the
        // long-press opened no new menu.
        list.getChildAt(0).findViewById(R.id.wait_voiceprogress).performLongClick();
        AppRun.settle(100);
        assertSame(menu, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertFalse(menu.isShowing());
    }

    @Test
    public void aRequestTheServerFailsOnEndsFailedNotSending() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        ChatViewActivity screen = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        ListView list = translateTab(screen);
        // A broken record makes the server's balance sum throw: request.do answers HTTP 500.
        String broken = pair.uid + "-broken";
        synchronized (pair.server.store) {
            pair.server.store.records.put(broken, null);
        }
        // The finally removes the null record even if the wait fails, so the store can sum
        // balances again afterwards.
        try {
            UserChatJobTest.hold(screen.findViewById(R.id.translate_bottom_voice), 2000);
            AppRun.until(() -> list.getAdapter().getCount() == 1 && UserTranslationJobTest.row(list, 0).getSendStatus() == -1);
        } finally {
            synchronized (pair.server.store) {
                pair.server.store.records.remove(broken);
            }
        }
        String id = UserTranslationJobTest.row(list, 0).getMessageId();
        // Both the stored row and the bubble end in the failed state, and the wait_complete view
        // is shown rather than a spinner left running.
        assertEquals(-1, (int) DBManager.getTranslationMsgDAO().selectByMessageId(id).getSendStatus());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.wait_complete).getVisibility());
    }

    @Test
    public void anUnansweredRequestTimesOutOnTheUsersSide() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        ChatViewActivity screen = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        ListView list = translateTab(screen);
        String id = TranerAnswerJobTest.ask(pair, list, 1);
        JSONObject record = pair.server.store.records.get(id);
        synchronized (pair.server.store) {
            // Moving the timestamp back by 301000 ms, which is 301 s, puts the request past the
            // answer time.
            record.put("timestamp", record.getLong("timestamp") - 301000);
        }
        // Business status 0 marks the timeout on the row. On the user's side the notice targets
        // the translator's id, and the server record's status is 0.
        AppRun.until(() -> UserTranslationJobTest.row(list, 0).getBusinessStatus() == 0);
        assertNotNull(list.getChildAt(0).findViewById(R.id.timeout_voiceprogress));
        SysNotice notice = DBManager.getSysNoticeDAO().selectList().get(0);
        assertEquals(SysNotice.TYPE_TRANSLATION_TIMEOUT, notice.getType());
        assertEquals(pair.tid, notice.getTargetId());
        assertEquals(0, record.getInt("status"));

        // The notice's screen opens the conversation on its translation tab.
        Intent fromNotice = new Intent(RuntimeEnvironment.getApplication(), ChatViewActivity.class)
                .putExtra("from", pair.tid).putExtra("fromName", pair.tranerName).putExtra("type", "timeout");
        // Built the way a timeout notice would open it, with type set to timeout, so the screen
        // must start on the translation tab with that tab selected.
        ChatViewActivity opened = Robolectric.buildActivity(ChatViewActivity.class, fromNotice).setup().get();
        assertTrue(opened.isTranslationFragmentShowing());
        assertTrue(opened.findViewById(R.id.chat_tab_translate).isSelected());
    }

    @Test
    public void aReplyToARequestLostHereIsRebuiltFromTheServersRecord() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        ChatViewActivity screen = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        String id = TranerAnswerJobTest.ask(pair, translateTab(screen), 1);
        // Deleting every local translation row for the translator means the reply arrives for a
        // request this phone no longer has.
        DBManager.getTranslationMsgDAO().deleteMessagesByTargetUser(pair.tid);

        pair.asTraner();
        // Waits until the request has reached the translator's store before the translator's
        // screen is opened.
        AppRun.until(() -> DBManager.getTranslationMsgDAO().selectByMessageId(id) != null);
        TranerChatViewActivity traner = UserChatJobTest.open(TranerChatViewActivity.class, pair.uid, "旅客");
        traner.findViewById(R.id.chat_tab_translate).performClick();
        AppRun.settle(100);
        View request = UserTranslationJobTest.list(traner.getWindow().getDecorView(), R.id.pullRefreshList_translate).getChildAt(0);
        UserChatJobTest.hold(request.findViewById(R.id.wait_voiceImage), 2000);
        // Waits until UserTranslationJobTest.replied reports a reply for this id.
        AppRun.until(() -> UserTranslationJobTest.replied(id));

        pair.asUser();
        AppRun.until(() -> DBManager.getTranslationMsgDAO().selectByMessageId(id) != null
                && DBManager.getTranslationMsgDAO().selectByMessageId(id).getBusinessStatus() == 100);
        TranslationMsg rebuilt = DBManager.getTranslationMsgDAO().selectByMessageId(id);
        assertEquals(pair.uid, rebuilt.getUid());
        assertEquals(pair.tid, rebuilt.getTid());
        // The request was held for 3 s and the reply for 2 s, so the rebuilt counts must reach at
        // least 3 and 2.
        assertTrue(rebuilt.getSendCount() >= 3 && rebuilt.getReplyCount() >= 2);
        // The rebuild also restores the conversation under the translator's name.
        assertEquals(pair.tranerName, DBManager.getConversationDAO().selectConversationByTargetUser(pair.tid).getName());
    }
}
