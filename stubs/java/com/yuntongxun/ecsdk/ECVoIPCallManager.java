// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Voice calls between two accounts, relayed by the backend replacement (/im/call.do; the other
 * side's events come back through ECDevice's poll). Calls are a device here: the state is kept
 * and the events are delivered, but no audio flows. One call at a time; an incoming call while
 * another is in progress is refused as busy.
 */
public class ECVoIPCallManager {
    public enum CallType { VOICE, VIDEO }

    public enum ECCallState { ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED, ECCALL_RELEASED }

    /** One call event, as OnVoIPListener.onCallEvents receives it; reason is set on failure. */
    public static class VoIPCall {
        public String callId;
        public ECCallState callState;
        public int reason;
    }

    /** A call-back request: the phone network calls both parties (not available here). */
    public static class CallBackEntity {
        public String caller;
        public String callerSerNum;
        public String called;
        public String calledSerNum;
    }

    public interface OnVoIPListener {
        void onCallEvents(VoIPCall call);

        void onSwitchCallMediaTypeRequest(String callId, CallType type);

        void onSwitchCallMediaTypeResponse(String callId, CallType type);

        void onVideoRatioChanged(VideoRatio ratio);

        void onDtmfReceived(String callId, char dtmf);
    }

    public interface OnMakeCallBackListener {
        void onMakeCallback(ECError error, String caller, String called);
    }

    private static final String TAG = "ECVoIPCallManager";
    /** Reasons as the app's CallFailReason reads them: busy, refused by the callee, call error. */
    private static final int BUSY = 175486;
    private static final int REFUSED = 175603;
    private static final int CALL_ERROR = 175488;

    private volatile OnVoIPListener listener;
    /** The call in progress (null if none), the other party, who placed it, whether answered. */
    private String callId;
    private String peer;
    private CallType callType;
    private boolean outgoing;
    private boolean answered;
    /** Events that came before makeCall knew its call id; replayed once it does. */
    private final List<JSONObject> early = new ArrayList<JSONObject>();

    ECVoIPCallManager() {
    }

    public void setOnVoIPCallListener(OnVoIPListener listener) {
        this.listener = listener;
    }

    /** Rings the callee and returns the new call id, or null if the call could not be placed. */
    public String makeCall(final CallType type, final String callee) {
        final String me = ECDevice.getUserId();
        if (me == null || TextUtils.isEmpty(callee)) {
            return null;
        }
        String id;
        try {
            id = Relay.WORKER.submit(new Callable<String>() {
                @Override
                public String call() throws IOException {
                    return relay("make", "", me, callee, type, 0).optString("callId");
                }
            }).get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e(TAG, "make call failed", e);
            return null;
        }
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        List<JSONObject> replay = new ArrayList<JSONObject>();
        synchronized (this) {
            callId = id;
            peer = callee;
            callType = type;
            outgoing = true;
            answered = false;
            for (Iterator<JSONObject> it = early.iterator(); it.hasNext(); ) {
                JSONObject e = it.next();
                if (id.equals(e.optString("callId"))) {
                    replay.add(e);
                    it.remove();
                }
            }
        }
        event(id, ECCallState.ECCALL_PROCEEDING, 0);
        for (JSONObject e : replay) {
            onRelayEvent(e);
        }
        return id;
    }

    public void makeCallBack(final CallBackEntity request, final OnMakeCallBackListener callback) {
        ECDevice.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onMakeCallback(new ECError(-1, "call back is not available"), request.caller, request.called);
            }
        });
    }

    public void acceptCall(final String id) {
        final String me = ECDevice.getUserId();
        final String to;
        final CallType type;
        synchronized (this) {
            if (id == null || !id.equals(callId) || outgoing || answered) {
                return;
            }
            to = peer;
            type = callType;
        }
        Relay.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    relay("accept", id, me, to, type, 0);
                } catch (IOException e) {
                    Log.e(TAG, "accept failed", e);
                    event(id, ECCallState.ECCALL_FAILED, CALL_ERROR);
                    return;
                }
                synchronized (ECVoIPCallManager.this) {
                    answered = id.equals(callId);
                }
                event(id, ECCallState.ECCALL_ANSWERED, 0);
            }
        });
    }

    public void rejectCall(String id, int reason) {
        end(id, "reject", reason);
    }

    public void releaseCall(String id) {
        end(id, "release", 0);
    }

    /** Ends the call here at once (a released event) and tells the other party. */
    private void end(final String id, final String action, final int reason) {
        final String me = ECDevice.getUserId();
        final String to;
        final CallType type;
        synchronized (this) {
            if (id == null || !id.equals(callId)) {
                return;
            }
            to = peer;
            type = callType;
            callId = null;
        }
        Relay.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    relay(action, id, me, to, type, reason);
                } catch (IOException e) {
                    Log.e(TAG, action + " failed", e);
                }
            }
        });
        event(id, ECCallState.ECCALL_RELEASED, reason);
    }

    /** A {"kind":"call"} entry from ECDevice's poll. */
    void onRelayEvent(JSONObject e) {
        String kind = e.optString("event");
        String id = e.optString("callId");
        if ("incoming".equals(kind)) {
            incoming(id, e.optString("from"), e.optString("callType"));
            return;
        }
        ECCallState state;
        int reason = 0;
        synchronized (this) {
            if (!id.equals(callId)) {
                early.add(e);
                if (early.size() > 8) {
                    early.remove(0);
                }
                return;
            }
            if ("alerting".equals(kind)) {
                state = ECCallState.ECCALL_ALERTING;
            } else if ("answered".equals(kind)) {
                state = ECCallState.ECCALL_ANSWERED;
                answered = true;
            } else if ("rejected".equals(kind) || "released".equals(kind)) {
                callId = null;
                // A caller whose call is refused sees it fail; any other end is a release.
                boolean failed = outgoing && "rejected".equals(kind);
                state = failed ? ECCallState.ECCALL_FAILED : ECCallState.ECCALL_RELEASED;
                reason = e.optInt("reason", failed ? REFUSED : 0);
            } else {
                return;
            }
        }
        event(id, state, reason);
    }

    private void incoming(final String id, final String from, String type) {
        final CallType t = "VIDEO".equals(type) ? CallType.VIDEO : CallType.VOICE;
        synchronized (this) {
            if (callId != null) {
                final String me = ECDevice.getUserId();
                Relay.WORKER.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            relay("reject", id, me, from, t, BUSY);
                        } catch (IOException e) {
                            Log.e(TAG, "busy reject failed", e);
                        }
                    }
                });
                return;
            }
            callId = id;
            peer = from;
            callType = t;
            outgoing = false;
            answered = false;
        }
        PendingIntent pi = ECDevice.getPendingIntent();
        if (pi == null) {
            return;
        }
        Intent extras = new Intent();
        extras.putExtra("com.ccp.phone.callId", id);
        extras.putExtra("com.ccp.phone.caller", from);
        extras.putExtra("com.ccp.phone.call_type", t);
        try {
            pi.send(ECDevice.getContext(), 0, extras);
        } catch (PendingIntent.CanceledException ex) {
            Log.e(TAG, "incoming call screen not shown", ex);
        }
    }

    /** Forgets the call in progress (login, logout). */
    synchronized void clear() {
        callId = null;
        early.clear();
    }

    private void event(String id, ECCallState state, int reason) {
        final VoIPCall call = new VoIPCall();
        call.callId = id;
        call.callState = state;
        call.reason = reason;
        ECDevice.runOnMain(new Runnable() {
            @Override
            public void run() {
                OnVoIPListener l = listener;
                if (l != null) {
                    l.onCallEvents(call);
                }
            }
        });
    }

    private static JSONObject relay(String action, String id, String from, String to, CallType type, int reason)
            throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        p.put("action", action);
        p.put("callId", id);
        p.put("from", from);
        p.put("to", to);
        p.put("callType", (type == null ? CallType.VOICE : type).name());
        p.put("reason", String.valueOf(reason));
        return Relay.post("/im/call.do", p);
    }
}
