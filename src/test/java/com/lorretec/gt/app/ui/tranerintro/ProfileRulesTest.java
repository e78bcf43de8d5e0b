/*
 * Robolectric tests of the rules the profile's buttons and lists keep. The favourite, chat and
 * star buttons ask a logged-out user to log in. A comment with only blanks is refused. Comments
 * load 10 per page on a pull. Dragging folds and unfolds the header. The fixed screen qualifier
 * sets the size the drag test's pixel positions rely on. Each test starts logged out and against
 * the test server's store.
 */
package com.lorretec.gt.app.ui.tranerintro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.common.dialog.StarDialog;
import com.lorretec.gt.app.ui.loginregis.LoginUserActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rules the profile's jobs rest on: the log-in gate, the comment check, paging, the folding header. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileRulesTest {

    @Before
    public void server() {
        AppRun.server();
        // Logging out before the test too, because the first test needs the logged-out state.
        LoginUtil.getInstance().logout();
    }

    @After
    public void logout() throws Exception {
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    @Test
    public void loggedOutCollectChatAndStarAskToLogIn() throws Exception {
        TranerIntroActivity a = ProfileRun.open("20001");
        // The favourite count is taken first to show that the collect press added nothing to the
        // server.
        int favourites = AppRun.server().store.favourites.size();
        for (int button : new int[]{R.id.traninfo_collect, R.id.traninfo_chat, R.id.traninfo_star}) {
            ProfileRun.press(a.findViewById(button));
            AppRun.settle(100);
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertTrue(prompt instanceof LoginDialog && prompt.isShowing());
            assertEquals("您还未登陆，是否现在登陆？", ((TextView) prompt.findViewById(R.id.dialog_content)).getText().toString());
            // getNextStartedActivity consumes what it returns, so a null here means the press
            // itself started nothing.
            assertEquals(null, shadowOf(a).getNextStartedActivity());
            if (button != R.id.traninfo_star) {
                prompt.dismiss();
            } else {
                // Only the star prompt is confirmed; its OK then starts the log-in screen, which
                // is checked after the loop.
                prompt.findViewById(R.id.dialog_ok).performClick();
            }
        }
        assertEquals(LoginUserActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(favourites, AppRun.server().store.favourites.size());
    }

    @Test
    public void blankCommentIsRefusedAndTheDialogStays() throws Exception {
        AppRun.loginUser("13800000001", "123456");
        TranerIntroActivity a = ProfileRun.open("20001");
        int comments = ProfileRun.serverComments("20001").size();
        ProfileRun.press(a.findViewById(R.id.traninfo_star));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StarDialog);
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("   ");
        // Three spaces count as blank, so the input is trimmed before it is checked.
        dialog.findViewById(R.id.dialog_ok).performClick();
        AppRun.settle(300);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(comments, ProfileRun.serverComments("20001").size());
    }

    @Test
    public void commentsLoadTheNextPageOnPullAndReleaseThePull() throws Exception {
        ProfileRun.newUser();
        // Posts through the request helper as the new user until there are at least 12 comments,
        // more than one page of 10.
        while (ProfileRun.serverComments("20002").size() < 12) {
            assertTrue(RequestHelper.sendRequest("/rest/business/comments.do?method=createComment", ParamBuilder.buildParam()
                    .append("type", "translator").append("target", "20002").append("content", "准时")
                    .append("level", "4").toHashMap()).isSuccess());
        }
        int total = ProfileRun.serverComments("20002").size();
        TranerIntroActivity a = ProfileRun.open("20002");
        ProfileRun.tab(a, 3);
        final PullToRefreshListView pull = a.findViewById(R.id.pullRefreshList_tranerCommentList);
        final ListView list = pull.getRefreshableView();
        AppRun.until(() -> list.getAdapter().getCount() == 10);

        int shown = 10;
        // Each pull adds up to 10 rows. With 12 comments, one pull gives min(12, 20) = 12 and the
        // loop ends.
        while (shown < total) {
            final int before = shown;
            pull.setRefreshing();
            AppRun.until(() -> list.getAdapter().getCount() > before);
            shown = list.getAdapter().getCount();
            assertEquals(Math.min(total, before + 10), shown);
            AppRun.settle(100);
            assertFalse("the pull stays spinning after a page", pull.isRefreshing());
        }
        // A pull after the last page brings the no-data toast, stops the spinner and leaves the
        // row count as it was.
        pull.setRefreshing();
        AppRun.settle(200);
        assertEquals(a.getString(R.string.default_data_none), ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
        assertEquals(total, list.getAdapter().getCount());
    }

    @Test
    public void draggingUpFoldsTheHeaderAndDraggingDownAtTheTopUnfoldsIt() throws Exception {
        TranerIntroActivity a = ProfileRun.open("20001");
        View layout = a.findViewById(R.id.headVpLayout);
        View header = a.findViewById(R.id.headVpHeader);
        View title = a.findViewById(R.id.actionbar_title);
        int headerHeight = a.getResources().getDimensionPixelSize(R.dimen.viewpager_header_height);
        int barHeight = a.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        // A point 20 px below the tabs, inside the pages, where the drag starts.
        int below = headerHeight + a.getResources().getDimensionPixelSize(R.dimen.tabs_height) + 20;

        drag(layout, below, below - 300);
        // Folded, the header moves up by headerHeight minus barHeight, the pages sit just under
        // the action bar, and the title shows.
        assertEquals(barHeight - headerHeight, header.getTranslationY(), 0.5f);
        assertEquals(barHeight, a.findViewById(R.id.headVpViewpager).getTranslationY(), 0.5f);
        assertEquals(View.VISIBLE, title.getVisibility());

        // Starting 40 px below the action bar with the list at its top, a 300 px downward drag
        // unfolds the header and hides the title again.
        drag(layout, barHeight + 40, barHeight + 340);
        assertEquals(0, header.getTranslationY(), 0.5f);
        assertEquals(headerHeight, a.findViewById(R.id.headVpViewpager).getTranslationY(), 0.5f);
        assertEquals(View.INVISIBLE, title.getVisibility());
    }

    /** A finger put down at fromY and moved slowly to toY, then lifted; the animation is let run. */
    private static void drag(View layout, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
