// Stand-in for the cloud IM/VoIP SDK (com.yuntongxun.ecsdk): written from the app's calls, see README.
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's entry point. initial reads the server setting; login starts a background poll of the
 * account's queue on the backend replacement (/im/poll.do, every 500 ms): messages go to the
 * OnChatReceiveListener (those waiting at login to its offline callbacks), call events to the
 * ECVoIPCallManager. The connection state goes to the OnECDeviceConnectListener on the main thread.
 */
public class ECDevice {
    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public interface OnSetPersonInfoListener {
        void onSetPersonInfoComplete(ECError error, int version);
    }

    public enum ECConnectState { CONNECTING, CONNECT_SUCCESS, CONNECT_FAILED }

    private static final long POLL_MS = 500;
    private static final long RETRY_MS = 2000;

    private static Context context;
    private static Handler mainHandler;
    private static volatile boolean initialized;
    private static ECChatManager chatManager;
    private static ECVoIPCallManager callManager;
    private static ECVoIPSetupManager setupManager;
    private static volatile PendingIntent pendingIntent;
    private static volatile OnECDeviceConnectListener connectListener;
    private static volatile OnChatReceiveListener chatListener;
    private static PersonInfo personInfo;
    private static int personVersion;
    /** The logged-in account id, null when logged out. */
    private static volatile String userId;
    /** Bumped by every login and logout, so that an older poll thread stops. */
    private static volatile int session;

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void initial(Context ctx, InitListener listener) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        int id = app.getResources().getIdentifier("app_server_url", "string", app.getPackageName());
        if (id == 0) {
            listener.onError(new IllegalStateException("no app_server_url setting"));
            return;
        }
        String url = app.getString(id);
        Relay.base = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        context = app;
        mainHandler = new Handler(Looper.getMainLooper());
        chatManager = new ECChatManager();
        callManager = new ECVoIPCallManager();
        setupManager = new ECVoIPSetupManager();
        initialized = true;
        listener.onInitialized();
    }

    public static void setPendingIntent(PendingIntent intent) {
        pendingIntent = intent;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatListener = listener;
    }

    /** Null until initial has run. */
    public static ECChatManager getECChatManager() {
        return chatManager;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return callManager;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return setupManager;
    }

    /** Calls need no audio device here, so media is always available. */
    public static boolean isSupportMedia() {
        return initialized;
    }

    public static synchronized void login(ECInitParams params) {
        if (!initialized || params == null || !params.validate()) {
            return;
        }
        final int mine = ++session;
        final String uid = params.getUserid();
        userId = uid;
        callManager.clear();
        reportState(ECConnectState.CONNECTING, new ECError(200, "connecting"));
        Thread poller = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(mine, uid);
            }
        }, "ECDevice-poll-" + uid);
        poller.setDaemon(true);
        poller.start();
    }

    public static synchronized void logout(final OnLogoutListener listener) {
        session++;
        userId = null;
        if (callManager != null) {
            callManager.clear();
        }
        if (listener != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    public static void setPersonInfo(PersonInfo info, final OnSetPersonInfoListener listener) {
        final int version;
        synchronized (ECDevice.class) {
            // The info is kept only in memory and its version is counted locally, and success is
            // always reported; nothing goes to a server, while the SDK uploads the person info and
            // answers with the server's version.
            personInfo = info;
            version = ++personVersion;
        }
        if (listener != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onSetPersonInfoComplete(new ECError(200, ""), version);
                }
            });
        }
    }

    static String getUserId() {
        return userId;
    }

    static Context getContext() {
        return context;
    }

    static PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    static void runOnMain(Runnable r) {
        if (mainHandler != null) {
            mainHandler.post(r);
        }
    }

    private static void reportState(final ECConnectState state, final ECError error) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                OnECDeviceConnectListener l = connectListener;
                if (l == null) {
                    return;
                }
                if (state == ECConnectState.CONNECT_SUCCESS) {
                    l.onConnect();
                } else if (state == ECConnectState.CONNECT_FAILED) {
                    l.onDisconnect(error);
                }
                l.onConnectState(state, error);
            }
        });
    }

    /**
     * Polls until the session ends. The first successful poll reports the connection and hands
     * its messages to the offline callbacks; a failing poll reports the loss once and retries.
     * The device id and login flag let the backend tell this login from an older one of the same
     * account, which it may end with a {"kind":"kickoff"} entry (reported as 175004).
     */
    private static void poll(int mine, String uid) {
        String device = UUID.randomUUID().toString();
        boolean first = true;
        Boolean connected = null;
        while (mine == session) {
            try {
                Map<String, String> p = new HashMap<String, String>();
                p.put("userid", uid);
                p.put("device", device);
                if (first) {
                    p.put("login", "1");
                }
                JSONArray list = Relay.post("/im/poll.do", p).optJSONArray("list");
                if (mine != session) {
                    return;
                }
                if (!Boolean.TRUE.equals(connected)) {
                    connected = true;
                    reportState(ECConnectState.CONNECT_SUCCESS, new ECError(200, ""));
                }
                List<ECMessage> messages = new ArrayList<ECMessage>();
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject entry = list.optJSONObject(i);
                    String kind = entry == null ? "" : entry.optString("kind");
                    if ("msg".equals(kind)) {
                        messages.add(toMessage(entry));
                    } else if ("call".equals(kind)) {
                        callManager.onRelayEvent(entry);
                    } else if ("kickoff".equals(kind)) {
                        kickedOff(mine);
                        return;
                    }
                }
                deliver(messages, first);
                first = false;
            } catch (Exception e) {
                if (!Boolean.FALSE.equals(connected)) {
                    connected = false;
                    int code = e instanceof Relay.Failure ? ((Relay.Failure) e).code : -1;
                    reportState(ECConnectState.CONNECT_FAILED, new ECError(code, String.valueOf(e.getMessage())));
                }
            }
            try {
                Thread.sleep(Boolean.TRUE.equals(connected) ? POLL_MS : RETRY_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static synchronized void kickedOff(int mine) {
        if (mine != session) {
            return;
        }
        session++;
        userId = null;
        callManager.clear();
        reportState(ECConnectState.CONNECT_FAILED, new ECError(175004, "logged in elsewhere"));
    }

    private static void deliver(List<ECMessage> messages, boolean offline) {
        OnChatReceiveListener l = chatListener;
        if (l == null) {
            return;
        }
        if (!offline) {
            for (ECMessage m : messages) {
                l.OnReceivedMessage(m);
            }
            return;
        }
        l.onOfflineMessageCount(messages.size());
        int wanted = l.onGetOfflineMessage();
        if (wanted >= 0 && wanted < messages.size()) {
            messages = messages.subList(messages.size() - wanted, messages.size());
        }
        if (!messages.isEmpty()) {
            l.onReceiveOfflineMessage(messages);
        }
        l.onReceiveOfflineMessageCompletion();
    }

    private static ECMessage toMessage(JSONObject e) {
        ECMessage.Type type;
        try {
            type = ECMessage.Type.valueOf(e.optString("type", "TXT"));
        } catch (IllegalArgumentException ex) {
            type = ECMessage.Type.TXT;
        }
        ECMessage m = ECMessage.createECMessage(type);
        m.setFrom(e.optString("from"));
        m.setTo(e.optString("to"));
        m.setMsgId(e.optString("msgId"));
        m.setMsgTime(e.optLong("time", System.currentTimeMillis()));
        m.setMsgStatus(ECMessage.MessageStatus.RECEIVE);
        String userData = e.optString("userData", "");
        m.setUserData(TextUtils.isEmpty(userData) ? null : userData);
        if (type == ECMessage.Type.TXT) {
            m.setBody(new ECTextMessageBody(e.optString("text", "")));
            return m;
        }
        ECFileMessageBody body = type == ECMessage.Type.VOICE
                ? new ECVoiceMessageBody(null, e.optInt("duration", 0)) : new ECImageMessageBody();
        body.setRemoteUrl(e.optString("fileUrl", ""));
        body.setFileName(e.optString("fileName", ""));
        body.setFileExt(e.optString("fileExt", body.getFileExt()));
        m.setBody(body);
        return m;
    }
}
