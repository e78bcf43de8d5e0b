/*
 * Covers the activities list for the customer side ("0") and the translator side ("1"), and the
 * detail screen, whose WebView page talks to the app through links with the action: scheme.
 * activities() builds MyActActivity with the userType extra and waits for rows. open() clicks a
 * row and reads the started intent. navigate() hands an action link to the screen's WebViewClient
 * the way the WebView would, then returns the URL the screen loaded back into the page, usually a
 * javascript: call. The tests check joining, which creates a task in the server store; sharing,
 * which opens a dialog; an ended activity; and a recycled row.
 */
package com.lorretec.gt.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.mine.myactivity.MyActActivity;
import com.lorretec.gt.app.ui.mine.myactivity.MyActDetailActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.user.CustomerModel;

import org.apache.commons.io.IOUtils;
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

/** My activities (MyActActivity) and an activity's page (MyActDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class MyActJobTest {

    @After
    public void logOut() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /**
     * The userType extra selects the side whose activities are listed. The wait ends once at least
     * one row has been laid out, so getChildAt(0) and getChildAt(1) are not null.
     */
    private static ListView activities(String userType) throws Exception {
        MyActActivity screen = Robolectric.buildActivity(MyActActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyActActivity.class).putExtra("userType", userType)).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pullRefreshList_myactivities)).getRefreshableView();
        AppRun.until(() -> list.getChildCount() > 0);
        return list;
    }

    /** Taps a row: the detail screen it starts. */
    private static Intent open(View row) {
        row.performClick();
        // Reads from the application's shadow, not an activity's, because the row is passed in
        // without its screen. The recycled row in the last test has no clear owning screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The page navigating to an action link, as the WebView hands it to the screen's client. */
    private static String navigate(WebView web, String url) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the screen's client handled the link itself and the WebView should not load
        // it. AppRun.settle(300) lets any request the link sends come back before the last loaded
        // URL is read.
        assertTrue(client.shouldOverrideUrlLoading(web, url));
        AppRun.settle(300);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void activityPageLoadsJoinsAndShares() throws Exception {
        CustomerModel user = MineRun.newUser();
        ListView list = activities("0");
        // The list shows the first activity's title and its 300 s reward for the customer side.
        assertTrue(AppRun.texts(list).containsAll(java.util.Arrays.asList("邀请好友，赢取通话时长", "300秒语音翻译时长")));
        Intent detail = open(list.getChildAt(0));
        // The first row is act1, and the user side is passed on unchanged to the detail screen.
        assertEquals("act1", detail.getStringExtra("activityId"));
        assertEquals("0", detail.getStringExtra("userType"));

        MyActDetailActivity screen = Robolectric.buildActivity(MyActDetailActivity.class, detail).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.tranermap_webview);
        String page = AppRun.server().baseUrl + "/sActivity/promoter/promoter.html";
        // The detail screen loads the promoter page from the server's base URL.
        AppRun.until(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        // The same page is fetched directly to confirm it holds the three action links that the
        // test then fires by hand.
        String html = IOUtils.toString(new URL(page), StandardCharsets.UTF_8);
        assertTrue(html.contains("action:onReady") && html.contains("action:join&1") && html.contains("action:share&"));

        // onReady is answered with onReadyLoad, whose JSON argument is escaped inside the
        // JavaScript string and starts with activityId act1.
        assertTrue(navigate(web, "action:onReady").startsWith("javascript: onReadyLoad('{\\\"activityId\\\":\\\"act1\\\""));
        // Joining with reward type 1 sends a request. The page is told to refresh only after the
        // response, hence the wait for a refresh call.
        navigate(web, "action:join&1");
        AppRun.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript: refresh('"));
        String refreshed = shadowOf(web).getLastLoadedUrl();
        JSONObject task = null;
        // Scans the server's tasks for this user and act1, and keeps the last match. If no task
        // was created, task stays null and the next line fails.
        for (JSONObject t : AppRun.server().store.tasks) {
            if (t.optString("uid").equals(user.getUid()) && t.optString("activityId").equals("act1")) {
                task = t;
            }
        }
        assertEquals("1", task.optString("rewardType"));
        assertTrue(refreshed.startsWith("javascript: refresh('") && refreshed.contains(task.optString("taskId")));

        // The share link carries the task id and 300, in the same form the page's own share link
        // uses.
        navigate(web, "action:share&" + task.optString("taskId") + "&300");
        AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("全球译，让世界更懂你！", shadowOf(share).getTitle().toString());
        // Picks the first share target. In this environment the expected outcome is the failure
        // toast, shown once the main looper idles.
        shadowOf(share).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endedActivityRefusesToBeJoined() throws Exception {
        MineRun.newUser();
        ListView list = activities("0");
        // The second row is act3, and joining act3 is refused.
        Intent detail = open(list.getChildAt(1));
        assertEquals("act3", detail.getStringExtra("activityId"));
        MyActDetailActivity screen = Robolectric.buildActivity(MyActDetailActivity.class, detail).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.tranermap_webview);
        // Waits for the screen to set its WebViewClient, because navigate() calls it directly and
        // would fail on null.
        AppRun.until(() -> shadowOf(web).getWebViewClient() != null);
        navigate(web, "action:join&1");
        // The refusal arrives as a toast after the server answers, so the test waits for it rather
        // than reading it once.
        AppRun.until(() -> "活动已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
    }

    /** A row the list recycles for another activity opens that activity; the translator side shows cash rewards. */
    @Test
    public void recycledRowOpensItsOwnActivity() throws Exception {
        MineRun.newUser();
        ListView list = activities("0");
        // Passes row 0's view as convertView for position 1. The adapter must rebind the click to
        // the new position, so the row opens act3 and not act1.
        View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals("act3", open(recycled).getStringExtra("activityId"));

        // Switches to the translator login, whose list (userType "1") shows a cash reward text
        // instead of seconds.
        AppRun.loginTraner("13900000001", "123456");
        assertTrue(AppRun.texts(activities("1")).contains("20元现金奖励"));
    }
}
