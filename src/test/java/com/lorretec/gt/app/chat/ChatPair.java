package com.lorretec.gt.app.chat;

import android.app.NotificationManager;

import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.chat.entities.ChatMsg;
import com.lorretec.gt.app.chat.notification.MessageNotificationManager;
import com.lorretec.gt.app.chat.sender.chat.ChatMessageSender;
import com.lorretec.gt.app.chat.sender.chat.ChatTextMessageSendListener;
import com.lorretec.gt.app.chat.sender.chat.model.ChatToProfile;
import com.lorretec.gt.app.common.utils.MD5;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;

import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;

/**
 * A user and a translator of the chat tests' own, registered in the backend replacement (so that
 * balances and records are theirs alone), and the switch between them: one JVM holds one log-in,
 * as one phone does, so each side logs in through the app's LoginUtil in turn and gets what waited
 * for it through the IM stand-in.
 */
final class ChatPair {

    private static final AtomicInteger next = new AtomicInteger((int) (System.currentTimeMillis() % 100000));
    private static final List<ChatPair> made = new ArrayList<>();

    final BackendServer server;
    final String userAccount;
    final String uid;
    final String tranerAccount;
    final String tid;
    final String tranerName;

    private ChatPair(long balance) throws Exception {
        server = AppRun.server();
        int n = next.incrementAndGet();
        userAccount = "chatuser" + n + "@standin.invalid";
        tranerAccount = "chattraner" + n + "@standin.invalid";
        uid = "7" + n;
        tid = "8" + n;
        tranerName = "译员" + n;
        Store store = server.store;
        synchronized (store) {
            JSONObject lily = store.accounts.get("13900000001");
            JSONObject user = new JSONObject().put("account", userAccount).put("password", MD5.encrypt("123456"))
                    .put("user", new JSONObject().put("uid", uid).put("person_name", "旅客" + n)
                            .put("avatar_id", "img_avatar_user").put("sex", "male").put("balance", balance));
            JSONObject traner = new JSONObject(lily.toString()).put("account", tranerAccount)
                    .put("password", MD5.encrypt("123456"));
            traner.getJSONObject("user").put("uid", "9" + n);
            traner.getJSONObject("translator").put("tid", tid).put("nickname", tranerName).put("online", true);
            store.accounts.put(userAccount, user);
            store.accounts.put(tranerAccount, traner);
        }
        made.add(this);
    }

    /** Logs out, and takes the test's accounts out of the backend's lists, which other tests read too. */
    static void logout() {
        LoginUtil.getInstance().logout();
        for (ChatPair pair : made) {
            synchronized (pair.server.store) {
                pair.server.store.accounts.remove(pair.userAccount);
                pair.server.store.accounts.remove(pair.tranerAccount);
            }
        }
        made.clear();
    }

    static ChatPair create(long balance) throws Exception {
        return new ChatPair(balance);
    }

    CustomerModel asUser() throws Exception {
        LoginUtil.getInstance().logout();
        return AppRun.loginUser(userAccount, "123456");
    }

    TranerModel asTraner() throws Exception {
        LoginUtil.getInstance().logout();
        return AppRun.loginTraner(tranerAccount, "123456");
    }

    /**
     * The other side's phone, where both sides must be live at once (a call): a form post to the
     * backend replacement, as that phone's app or IM stand-in would send it; returns the reply.
     */
    JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** The other side's phone logs the user in; returns its session. */
    String userSession() throws Exception {
        return post("/rest/user/login.do", "account", userAccount, "password", MD5.encrypt("123456"),
                "identity", "user").getJSONObject("data").getString("session_id");
    }

    /** The logged-in side sends texts to another account through ChatMessageSender, as the chat screens do. */
    static void send(String to, String toName, String... texts) throws Exception {
        final AtomicInteger sent = new AtomicInteger();
        for (String text : texts) {
            ChatMessageSender.sendTextMessage(to, text, new ChatTextMessageSendListener() {
                @Override
                public void beforeSend(ChatMsg msg) {
                }

                @Override
                public void onSuccess(String msgId) {
                    sent.incrementAndGet();
                }

                @Override
                public void onError(String msgId, int errorCode, String errorMsg) {
                }
            }, () -> {
                ChatToProfile profile = new ChatToProfile();
                profile.setUser(to);
                profile.setName(toName);
                profile.setSex("female");
                return profile;
            });
            Thread.sleep(2); // message ids are made from the login and the millisecond
        }
        AppRun.until(() -> sent.get() == texts.length);
    }

    /** The notifications the app raised: MessageNotificationManager keeps the manager of the first Application of this JVM. */
    static ShadowNotificationManager notifications() throws Exception {
        Field field = MessageNotificationManager.class.getDeclaredField("sNotifacationManager");
        field.setAccessible(true);
        return Shadows.shadowOf((NotificationManager) field.get(null));
    }
}
