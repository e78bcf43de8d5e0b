package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.voip.VoIPCallActivity;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The user calls the translator (TranslateFra's call button → voice.do validate →
 * VoIPCallActivity): it rings, on answer the call begins and is kept live each minute, hanging up
 * ends it and the server charges its seconds. The translator's phone answers through the relay.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCallJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /** The user's ringing call to the translator, as the relay keeps it. */
    static JSONObject ringing(ChatPair pair) {
        synchronized (pair.server.store) {
            for (JSONObject c : pair.server.store.imCalls.values()) {
                if (pair.uid.equals(c.optString("from")) && pair.tid.equals(c.optString("to"))) {
                    return c;
                }
            }
        }
        return null;
    }

    static JSONObject voice(ChatPair pair) {
        synchronized (pair.server.store) {
            for (JSONObject c : pair.server.store.calls.values()) {
                if (pair.uid.equals(c.optString("uid")) && pair.tid.equals(c.optString("tid"))) {
                    return c;
                }
            }
        }
        return null;
    }

    static VoIPCallActivity dial(ChatPair pair) throws Exception {
        ChatViewActivity chat = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        chat.findViewById(R.id.chat_tab_translate).performClick();
        chat.findViewById(R.id.call_voice_img).performClick();
        AppRun.until(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(VoIPCallActivity.class.getName(), call.getComponent().getClassName());
        return Robolectric.buildActivity(VoIPCallActivity.class, call).setup().get();
    }

    @Test
    public void userCallsTheTranslator() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        VoIPCallActivity call = dial(pair);
        TextView state = (TextView) call.findViewById(R.id.layout_call_msg);
        AppRun.until(() -> call.getString(R.string.ec_voip_calling_wait).equals(state.getText().toString()));
        assertEquals(pair.tranerName, ((TextView) call.findViewById(R.id.layout_call_name)).getText().toString());

        // The translator's phone answers: the user's side begins the call on the server.
        JSONObject ringing = ringing(pair);
        pair.post("/im/call.do", "action", "accept", "callId", ringing.getString("callId"), "from", pair.tid);
        AppRun.until(() -> voice(pair) != null);
        assertEquals(call.getString(R.string.ec_voip_calling_live), state.getText().toString());
        JSONObject begun = voice(pair);
        assertEquals(600, begun.getInt("sec"));
        long began = begun.getLong("live");
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AppRun.until(() -> voice(pair).getLong("live") > began);

        // Hanging up ends the call on both phones and on the server, which charges its seconds.
        call.findViewById(R.id.call_release).performClick();
        AppRun.until(() -> voice(pair).optBoolean("over") && "released".equals(IncomingCallJobTest.lastEventTo(pair, pair.tid)));
        assertTrue(call.isFinishing());
        assertTrue(voice(pair).getInt("used") >= 1);
    }
}
