package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.voip.VoIPCallActivity;
import com.lorretec.gt.app.chat.voip.VoIPCallHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/**
 * A call to the translator opens VoIPCallActivity through the stand-in's PendingIntent;
 * accept, mute, loudspeaker, hang-up by the caller; a second call rejected. The user's phone
 * places its calls through the relay.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    /** The user's phone rings the translator; returns the screen the translator's phone opens. */
    static VoIPCallActivity ring(ChatPair pair) throws Exception {
        String callId = pair.post("/im/call.do", "action", "make", "from", pair.uid, "to", pair.tid,
                "callType", "VOICE").getJSONObject("data").getString("callId");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        AppRun.until(() -> app.peekNextStartedActivity() != null);
        Intent incoming = app.getNextStartedActivity();
        assertEquals(VoIPCallActivity.class.getName(), incoming.getComponent().getClassName());
        assertEquals(callId, incoming.getStringExtra("com.ccp.phone.callId"));
        assertEquals(pair.uid, incoming.getStringExtra("com.ccp.phone.caller"));
        return Robolectric.buildActivity(VoIPCallActivity.class, incoming).setup().get();
    }

    static String lastEventTo(ChatPair pair, String id) {
        List<JSONObject> queue = pair.server.store.queues.get(id);
        return queue == null || queue.isEmpty() ? null : queue.get(queue.size() - 1).optString("event");
    }

    @Test
    public void tranerAnswersAndRejectsCalls() throws Exception {
        ChatPair pair = ChatPair.create(600);
        String session = pair.userSession();
        pair.asTraner();
        AppRun.settle(300);

        VoIPCallActivity call = ring(pair);
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_accept).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.call_mute).getVisibility());
        call.findViewById(R.id.call_accept).performClick();
        AppRun.until(() -> "answered".equals(lastEventTo(pair, pair.uid)));
        // The user's phone, told of the answer, begins the call; the translator's screen joins it.
        pair.post("/rest/business/v160831/voice.do?method=begin", "session_id", session, "tid", pair.tid, "uid", pair.uid);
        long begun = UserCallJobTest.voice(pair).getLong("live");
        AppRun.until(() -> UserCallJobTest.voice(pair).getLong("live") > begun); // joined: it keeps the call live
        assertEquals(View.VISIBLE, call.findViewById(R.id.call_mute).getVisibility());

        call.findViewById(R.id.call_mute).performClick();
        assertTrue(VoIPCallHelper.getMute());
        assertTrue(((ViewGroup) call.findViewById(R.id.call_mute)).getChildAt(0).isSelected());
        call.findViewById(R.id.call_handfree).performClick();
        assertTrue(VoIPCallHelper.getHandFree());
        call.findViewById(R.id.call_handfree).performClick();
        assertFalse(VoIPCallHelper.getHandFree());

        // The user hangs up: the translator's screen closes and ends the call on the server.
        String callId = call.getIntent().getStringExtra("com.ccp.phone.callId");
        pair.post("/im/call.do", "action", "release", "callId", callId, "from", pair.uid);
        AppRun.until(() -> call.isFinishing() && UserCallJobTest.voice(pair).optBoolean("over"));

        // A second call is rejected: the user's phone hears so and the screen closes.
        VoIPCallActivity second = ring(pair);
        second.findViewById(R.id.call_reject).performClick();
        assertTrue(second.isFinishing());
        AppRun.until(() -> "rejected".equals(lastEventTo(pair, pair.uid)));
    }
}
