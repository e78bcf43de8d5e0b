/*
 * Runs SetActivity and SetFeedbackActivity under Robolectric against the backend that
 * AppRun.server() returns. It checks what each settings row starts, how logging out changes the
 * server's sessions, and how the feedback form checks, trims and sends its input. The helper row()
 * taps a row of the grid and returns the intent it started. assertDescription builds on row(): it
 * opens the started HtmlNormalActivity and fetches the URL that page loaded. Every test ends in
 * the @After method, so the next test starts with nobody logged in.
 */
package com.lorretec.gt.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.loginregis.LoginUserActivity;
import com.lorretec.gt.app.ui.mine.set.HtmlNormalActivity;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdGetCodeActivity;
import com.lorretec.gt.app.ui.mine.set.SetActivity;
import com.lorretec.gt.app.ui.mine.set.SetFeedbackActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Settings (SetActivity): update check, feedback, the description pages, password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SetJobTest {

    /**
     * Runs after every test, including one that fails, so a login left by one test cannot carry
     * into the next.
     */
    @After
    public void logOut() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    private static String toast() {
        // Idles the main looper first, so a toast posted from a callback is already shown when its
        // text is read; otherwise an earlier toast's text could come back.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps a settings row: the screen it started. */
    private static Intent row(Activity screen, int position) {
        GridView list = (GridView) screen.findViewById(R.id.setting_lv);
        // The position doubles as the item id; getChildAt(position) needs that row to be laid out,
        // which the six settings rows are.
        list.performItemClick(list.getChildAt(position), position, position);
        // getNextStartedActivity consumes the oldest unread start, so a row that only toasts or
        // shows a dialog gives null here.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** A description row opens HtmlNormalActivity, which loads the server's page of that type. */
    private static void assertDescription(Activity screen, int position, String type, String title) throws Exception {
        Intent page = row(screen, position);
        assertEquals(type, page.getStringExtra("type"));
        // The page is built from the very intent the row started, so it sees the row's "type"
        // extra.
        HtmlNormalActivity html = Robolectric.buildActivity(HtmlNormalActivity.class, page).setup().get();
        String url = shadowOf((WebView) html.findViewById(R.id.tranermap_webview)).getLastLoadedUrl();
        // The URL must be the server base plus the type, e.g. type "help" gives baseUrl +
        // "/descriptionFile.do?type=help".
        assertEquals(AppRun.server().baseUrl + "/descriptionFile.do?type=" + type, url);
        // Fetches the loaded URL over HTTP from the test backend; the title check shows the server
        // answers that type with its own page.
        assertTrue(IOUtils.toString(new URL(url), StandardCharsets.UTF_8).contains("<title>" + title + "</title>"));
    }

    @Test
    public void rowsCheckOpenAndLogOut() throws Exception {
        CustomerModel user = MineRun.newUser();
        SetActivity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(AppRun.texts(screen.findViewById(R.id.setting_lv)).contains("新版本检测(v1.0)"));
        // The update-check row starts no screen; its only answer is the toast checked next.
        assertNull(row(screen, 0));
        assertEquals("已是最新版本", toast());
        assertEquals(SetFeedbackActivity.class.getName(), row(screen, 1).getComponent().getClassName());
        assertDescription(screen, 2, "help", "帮助");
        assertDescription(screen, 3, "about_us", "关于我们");
        assertDescription(screen, 4, "service_agreement", "服务协议");
        assertEquals(ModifyPwdGetCodeActivity.class.getName(), row(screen, 5).getComponent().getClassName());

        // The logout row first asks for confirmation; only the dialog's OK button logs out.
        screen.findViewById(R.id.setting_ext_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Logout finishes asynchronously, so the test polls until the current user is cleared
        // before it reads the toast.
        AppRun.until(() -> CurrentUserManager.getCurrentUser() == null);
        assertEquals("账号已退出", toast());
        assertFalse(screen.findViewById(R.id.setting_ext_rl).isShown());
        // The user's session id is gone from the server's store, so the logout reached the backend
        // and did not only clear local state.
        assertFalse(AppRun.server().store.sessions.containsKey(user.getSession_id()));
    }

    @Test
    public void loggedOutFeedbackAsksToLogIn() throws Exception {
        // Touches the backend without logging anyone in, so the settings screen opens logged out.
        AppRun.server();
        SetActivity screen = Robolectric.buildActivity(SetActivity.class).setup().get();
        // Logged out, the logout row is INVISIBLE, which keeps its space, rather than GONE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.setting_ext_rl).getVisibility());
        // Logged out, the feedback row starts nothing and shows a login prompt dialog instead.
        assertNull(row(screen, 1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(LoginUserActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsTypeAndTextKeepsTo200CharactersAndIsSent() throws Exception {
        CustomerModel user = MineRun.newUser();
        SetFeedbackActivity screen = Robolectric.buildActivity(SetFeedbackActivity.class).setup().get();
        EditText input = (EditText) screen.findViewById(R.id.feedback_input_edit);
        TextView hint = (TextView) screen.findViewById(R.id.feedback_font_hint);
        // Text without a chosen type is refused with a toast before any request is made.
        input.setText("付款后时长没有到账");
        screen.findViewById(R.id.feedback_commit).performClick();
        assertEquals("标题内容不能为空!", toast());

        // Typing on at the end of 200 characters takes the 201st back; a paste keeps what fits.
        String text = "付款后时长没有到账" + StringUtils.repeat("很", 191);
        input.setText(text);
        input.setSelection(text.length());
        // Inserting at the cursor after 200 characters is undone, so the text stays the same 200
        // characters.
        input.getText().insert(input.getSelectionStart(), "急");
        assertEquals(text, input.getText().toString());
        assertEquals("还可以输入0个字", hint.getText().toString());
        // With 198 characters, a five-character paste keeps only the two that fit, giving 200.
        input.setText(text.substring(0, 198));
        input.setSelection(198);
        input.getText().insert(198, "急急急急急");
        assertEquals(text.substring(0, 198) + "急急", input.getText().toString());
        // Puts the full 200 characters back; this is the content the server must receive.
        input.setText(text);

        // Tapping the title field opens a popup of feedback types instead of editing it.
        screen.findViewById(R.id.feedback_title_edit).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) pop.getContentView().findViewById(R.id.pop_country_list);
        // The types load asynchronously; waiting for more than four rows makes sure index 4 exists
        // before it is tapped.
        AppRun.until(() -> types.getChildCount() > 4);
        types.performItemClick(types.getChildAt(4), 4, 4);
        assertEquals("支付问题", ((TextView) screen.findViewById(R.id.feedback_title_edit)).getText().toString());
        screen.findViewById(R.id.feedback_commit).performClick();
        // After a successful send the screen shows empty_container; waiting for it makes sure the
        // request has finished.
        AppRun.until(() -> screen.findViewById(R.id.empty_container).isShown());
        assertEquals("发送成功", toast());
        // The newest entry in the server's feedback list is this send; its uid, category and full
        // content are checked.
        JSONObject sent = AppRun.server().store.feedbacks.get(AppRun.server().store.feedbacks.size() - 1);
        assertEquals(user.getUid(), sent.optString("uid"));
        assertEquals("支付问题", sent.optString("category"));
        assertEquals(text, sent.optString("content"));
    }
}
