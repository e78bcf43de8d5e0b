package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.entities.SysNotice;
import com.lorretec.gt.app.chat.entities.TranslationMsg;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The translator answers translation requests (TranerChatViewActivity → TranerTranslateFra,
 * TranerTranslateAdapter): the requests show with their record button, a recorded reply goes
 * through reply.do, a failed reply is resent from its long-press menu, a timeout shows as such.
 */
@RunWith(RobolectricTestRunner.class)
public class TranerAnswerJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /** The user sends one translation request by holding the translation tab's voice button. */
    static String ask(ChatPair pair, ListView list, int count) throws Exception {
        View root = list.getRootView();
        UserChatJobTest.hold(root.findViewById(R.id.translate_bottom_voice), 3000);
        AppRun.until(() -> list.getAdapter().getCount() == count
                && UserTranslationJobTest.row(list, count - 1).getSendStatus() == 0);
        AppRun.settle(300); // the sender's thread marks the row, then posts its callback
        return UserTranslationJobTest.row(list, count - 1).getMessageId();
    }

    @Test
    public void tranerAnswersResendsAndSeesTimeouts() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        ChatViewActivity user = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        user.findViewById(R.id.chat_tab_translate).performClick();
        ListView asked = UserTranslationJobTest.list(user.getWindow().getDecorView(), R.id.pullRefreshList_translate);
        String first = ask(pair, asked, 1);
        String second = ask(pair, asked, 2);

        pair.asTraner();
        AppRun.until(() -> DBManager.getTranslationMsgDAO().selectMessageList(pair.uid, null).size() == 2);
        TranerChatViewActivity screen = UserChatJobTest.open(TranerChatViewActivity.class, pair.uid, "旅客");
        screen.findViewById(R.id.chat_tab_translate).performClick();
        AppRun.settle(100);
        ListView list = UserTranslationJobTest.list(screen.getWindow().getDecorView(), R.id.pullRefreshList_translate);
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.wait_voiceImage).getVisibility());
        }

        // The first reply fails (the server has lost the request): its bubble offers a resend.
        JSONObject record = pair.server.store.records.remove(first);
        UserChatJobTest.hold(list.getChildAt(0).findViewById(R.id.wait_voiceImage), 4000);
        AppRun.until(() -> UserTranslationJobTest.row(list, 0).getSendStatus() == -1);
        View failed = list.getChildAt(0).findViewById(R.id.voiceprogress_reply);
        assertEquals(View.VISIBLE, failed.getVisibility());
        pair.server.store.records.put(first, record);
        failed.performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_resend).performClick();
        AppRun.until(() -> UserTranslationJobTest.row(list, 0).getBusinessStatus() == 100
                && AppRun.texts(list.getChildAt(0)).contains("进账" + record.getDouble("price") + "元"));
        assertEquals(100, record.getInt("status"));

        // The second waits past the answer time: the server's notice turns it into a timeout.
        JSONObject late = pair.server.store.records.get(second);
        late.put("timestamp", late.getLong("timestamp") - 301000);
        AppRun.until(() -> UserTranslationJobTest.row(list, 1).getBusinessStatus() == 0);
        assertNotNull(list.getChildAt(1).findViewById(R.id.timeout_voiceprogress_sender));
        List<SysNotice> notices = DBManager.getSysNoticeDAO().selectList();
        assertEquals(SysNotice.TYPE_TRANSLATION_TIMEOUT, notices.get(0).getType());
        assertEquals(pair.uid, notices.get(0).getTargetId());
    }
}
