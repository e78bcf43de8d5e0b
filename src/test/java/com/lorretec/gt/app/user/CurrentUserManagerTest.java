/*
 * Checks that the logged-in user is stored and comes back after a simulated app restart, and that
 * it is gone after clearing. Calling MApplication.onCreate again rebuilds the caches from what is
 * stored.
 */
package com.lorretec.gt.app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.common.utils.json.JSONUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CurrentUserManagerTest {

    /** The app starting again: MApplication readies its caches anew from what is stored. */
    private static void restartApp() {
        ((MApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void loggedInUserSurvivesRestartUntilLogout() throws Exception {
        // The login reply is parsed by JSONUtil into a CustomerModel, as the app would receive it.
        CustomerModel login = JSONUtil.fromJSON(new JSONObject(
                "{\"session_id\":\"s-42\",\"uid\":\"u42\",\"person_name\":\"李雷\",\"sex\":\"male\"}"), CustomerModel.class);
        CurrentUserManager.setCurrentUser(login);

        // After the restart the values can only come from storage, not from memory.
        restartApp();
        UserModel user = CurrentUserManager.getCurrentUser();
        assertTrue(user instanceof CustomerModel);
        assertEquals("u42", user.getUid());
        assertEquals("s-42", user.getSession_id());
        assertEquals("李雷", ((CustomerModel) user).getPerson_name());
        // A CustomerModel maps to the user role, compared as a boxed Integer.
        assertEquals(Integer.valueOf(UserModel.ROLE_USER), CurrentUserManager.getCurrentUserRole());

        CurrentUserManager.clearCurrentUser();
        // Clearing must also reach storage, or the restart would bring the user back.
        restartApp();
        assertNull(CurrentUserManager.getCurrentUser());
        assertNull(CurrentUserManager.getCurrentUid());
    }
}
