package com.lorretec.gt.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CurrentUserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * The same account logs in on another phone; the IM stand-in reports 175004 and the app
 * goes offline (LoginUtil.forceOffline): the log-in is dropped, its screens closed, MainActivity
 * started and a notice raised.
 */
@RunWith(RobolectricTestRunner.class)
public class KickoffJobTest {

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        ChatPair.logout();
    }

    @Test
    public void loggedInElsewhereGoesOffline() throws Exception {
        ChatPair pair = ChatPair.create(600);
        pair.asUser();
        ChatViewActivity chat = UserChatJobTest.open(ChatViewActivity.class, pair.tid, pair.tranerName);
        AppRun.settle(700);
        int before = ChatPair.notifications().size();
        ShadowApplication app = shadowOf(MApplication.getInstance());
        while (app.getNextStartedActivity() != null) {
            // only what the kick-off starts is looked at
        }

        // Another phone's IM log-in of the same account.
        pair.post("/im/poll.do", "userid", pair.uid, "device", "another-phone", "login", "1");
        AppRun.until(() -> CurrentUserManager.getCurrentUser() == null && app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(chat.isFinishing());
        assertNull(CurrentUserManager.getCurrentUid());
        assertEquals(before + 1, ChatPair.notifications().size());
        boolean told = false;
        for (Notification n : ChatPair.notifications().getAllNotifications()) {
            told |= "账号异常".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        assertTrue(told);
    }
}
