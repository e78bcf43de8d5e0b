/*
 * Tests the user side of a voice call against the backend replacement. ChatPair sets up a user and
 * a translator, and the number passed to ChatPair.create is the user's remaining call time in
 * seconds, as the 30-second case shows. tapCall drives the chat screen's call button, and
 * UserCallJobTest's helpers read the server's ringing and voice records. Each test checks a dialog
 * text or the state of the call screen.
 */
package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.voip.VoIPCallActivity;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The rules a call rests on: voice.do validate's answers, a short balance ending the call, a refused call. */
@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {

    /**
     * Drains requests before ChatPair.logout, so no response arrives after the session is cleared.
     */
    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /** Taps the call button; returns the dialog shown, or null when the call screen started. */
    static Dialog tapCall(ChatViewActivity chat) throws Exception {
        // The dialog shown last is remembered, so a new one is recognised by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        chat.findViewById(R.id.chat_tab_translate).performClick();
        chat.findViewById(R.id.call_voice_img).performClick();
        // Waits for either outcome. peek leaves the started intent queued, so a caller can still
        // take it with getNextStartedActivity.
        AppRun.until(() -> ShadowDialog.getLatestDialog() != before || shadowOf(chat).peekNextStartedActivity() != null);
        return ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
    }

    static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
    }

    @Test
    public void noTimeLeftOrAnOffDutyTranslatorIsToldNotCalled() throws Exception {
        // A balance of zero seconds.
        ChatPair pair = ChatPair.create(0);
        pair.asUser();
        ChatViewActivity chat = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        Dialog noTime = tapCall(chat);
        assertEquals("您的翻译时长已用完，请先购买套餐", text(noTime));
        // The dialog is closed with OK before the next tap, which compares against it.
        noTime.findViewById(R.id.dialog_ok).performClick();

        // Edits the store in place while holding its lock, so the translator shows as offline on
        // the next attempt.
        synchronized (pair.server.store) {
            pair.server.store.accounts.get(pair.tranerAccount).getJSONObject("translator").put("online", false);
        }
        // The balance is still zero here, yet the expected text is the offline one, so the offline
        // check comes before the balance check.
        Dialog offDuty = tapCall(chat);
        assertEquals("译员当前不在线，请稍后再拨", text(offDuty));
        offDuty.findViewById(R.id.dialog_ok).performClick();
        // Neither dialog started the call screen or created a voice record on the server.
        assertNull(shadowOf(chat).getNextStartedActivity());
        assertNull(UserCallJobTest.voice(pair));
    }

    @Test
    public void aShortBalanceIsConfirmedAndEndsTheCall() throws Exception {
        ChatPair pair = ChatPair.create(30);
        pair.asUser();
        ChatViewActivity chat = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        // A 30-second balance asks for confirmation before dialling.
        Dialog lowTime = tapCall(chat);
        assertEquals("您的翻译时长仅剩30秒，是否继续拨打？", text(lowTime));
        lowTime.findViewById(R.id.dialog_ok).performClick();
        AppRun.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent dial = shadowOf(chat).getNextStartedActivity();
        // The started intent is not launched automatically, so the call screen is built from it
        // here.
        VoIPCallActivity call = Robolectric.buildActivity(VoIPCallActivity.class, dial).setup().get();
        AppRun.until(() -> UserCallJobTest.ringing(pair) != null);
        // Answers as the translator through the server's call endpoint, using the callId of the
        // ringing record.
        pair.post("/im/call.do", "action", "accept", "callId", UserCallJobTest.ringing(pair).getString("callId"), "from", pair.tid);
        // Waits for both the server's voice record and the visible remaining-seconds bar.
        AppRun.until(() -> UserCallJobTest.voice(pair) != null
                && call.findViewById(R.id.chat_remain_sec_linea).getVisibility() == View.VISIBLE);
        // The voice record starts with the whole 30-second balance.
        assertEquals(30, UserCallJobTest.voice(pair).getInt("sec"));

        // The remaining seconds count down to the end of the balance, which ends the call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Looper time is advanced one second past the balance; this then waits for the screen to
        // finish and the record to be marked over.
        AppRun.until(() -> call.isFinishing() && UserCallJobTest.voice(pair).optBoolean("over"));
        // The time charged never exceeds the balance.
        assertTrue(UserCallJobTest.voice(pair).getInt("used") <= 30);
    }

    @Test
    public void aRefusedCallSaysSo() throws Exception {
        // A 600-second balance, so dialling goes ahead.
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        VoIPCallActivity call = UserCallJobTest.dial(pair);
        AppRun.until(() -> UserCallJobTest.ringing(pair) != null);
        // The translator refuses the ringing call, giving a reason code.
        pair.post("/im/call.do", "action", "reject", "callId", UserCallJobTest.ringing(pair).getString("callId"),
                "from", pair.tid, "reason", "175486");
        TextView state = (TextView) call.findViewById(R.id.layout_call_msg);
        // The status line changes to the busy text.
        AppRun.until(() -> call.getString(R.string.ec_voip_calling_busy).equals(state.getText().toString()));
        // After a refusal the call screen stays open and no voice record is created.
        assertFalse(call.isFinishing());
        assertNull(UserCallJobTest.voice(pair));
    }
}
