/*
 * Robolectric tests for the translator's services screen and the comments users left on him, run
 * as Kenji. The service test expects a five-service catalogue with his own services switched on.
 * It flips two toggles, saves, and compares the service codes stored in his translator record. The
 * comment test adds comments to the server store and pages through them ten at a time. It builds
 * its own newest-first list to know which comment the last loaded row must show.
 */
package com.lorretec.gt.app.ui.traner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.model.base.NameCodeModel;
import com.lorretec.gt.app.ui.traner.comment.CommentNewActivity;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.traner.service.TranerServiceActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The translator's services, and the comments users left on him. */
@RunWith(RobolectricTestRunner.class)
public class ServiceAndCommentJobTest {

    @After
    public void restore() throws Exception {
        AppRun.quiet();
        // Puts Kenji's services back to escort and document, the pair the first test expects
        // switched on, and removes the seeded comments.
        AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator")
                .put("services", new JSONArray().put("escort").put("document"));
        AppRun.server().store.comments.removeIf(c -> c.optString("id").startsWith("comment-test-"));
        TranerRun.logout();
    }

    @Test
    public void ownServicesAreOnTogglesAreSaved() throws Exception {
        TranerMainActivity main = TranerRun.start();
        main.findViewById(R.id.trannerHome_myService).performClick();
        TranerServiceActivity services = TranerRun.next(main, TranerServiceActivity.class);
        ListView list = (ListView) services.findViewById(R.id.service_list);
        // the catalogue, then his own services switched on
        AppRun.until(() -> list.getAdapter().getCount() == 5 && ((NameCodeModel) list.getAdapter().getItem(0)).isTrue());
        // Idles the looper so the list has laid out its child rows before getChildAt reads them.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        String[] names = {"陪同翻译", "商务翻译", "医疗翻译", "购物翻译", "文件翻译"};
        // Index by index with names: escort and document are on, matching what restore writes.
        boolean[] on = {true, false, false, false, true};
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.item_tranerservice_title)).getText().toString());
            assertEquals(names[i], on[i], ((CompoundButton) row.findViewById(R.id.item_tranerservice_toggle)).isChecked());
        }
        list.getChildAt(2).findViewById(R.id.item_tranerservice_toggle).performClick(); // medical on
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        list.getChildAt(4).findViewById(R.id.item_tranerservice_toggle).performClick(); // document off
        // After turning medical on and document off, the saved codes are escort and medical in
        // catalogue order.
        services.findViewById(R.id.service_save).performClick();
        TranerRun.toast("保存成功");
        JSONArray saved = AppRun.server().store.accounts.get(TranerRun.KENJI).optJSONObject("translator")
                .getJSONArray("services");
        assertEquals("[\"escort\",\"medical\"]", saved.toString());
    }

    @Test
    public void commentsOnHimPageByTen() throws Exception {
        for (int i = 1; i <= 11; i++) { // eleven more comments on Kenji, one on Lily
            // The eleventh comment targets 20001, so only ten of the new ones are Kenji's; the
            // newest of his is "第10次很满意".
            AppRun.server().store.comments.add(new JSONObject().put("id", "comment-test-" + i).put("type", "translator")
                    .put("target", i == 11 ? "20001" : "20002").put("uid", "10001").put("userPersonName", "王小明")
                    .put("level", 5).put("content", "第" + i + "次很满意").put("createTime", "2016-09-01 10:00:00"));
        }
        TranerMainActivity main = TranerRun.start();
        main.findViewById(R.id.trannerHome_myComment).performClick();
        CommentNewActivity comments = TranerRun.next(main, CommentNewActivity.class);
        PullToRefreshListView view = (PullToRefreshListView) comments.findViewById(R.id.pullRefreshList_commenttraner);
        ListView list = view.getRefreshableView();
        // The first page holds 10 comments; row 0 is the most recently added comment on Kenji.
        AppRun.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("第10次很满意", ((TextView) newest.findViewById(R.id.tranerCommentContent)).getText().toString());
        List<JSONObject> his = new ArrayList<>();
        // Rebuilds the order the screen should show by inserting each of Kenji's comments at the
        // front, so the newest comes first.
        for (JSONObject c : AppRun.server().store.comments) {
            if ("20002".equals(c.optString("target"))) {
                his.add(0, c); // newest first
            }
        }
        AppRun.pull(view, true);
        // The second page brings the count to his total, at most 20.
        AppRun.until(() -> list.getAdapter().getCount() == Math.min(20, his.size()));
        // The last loaded row must show the matching entry of the rebuilt list, including a
        // non-empty name.
        JSONObject last = his.get(list.getAdapter().getCount() - 1);
        View oldest = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(last.getString("content"), ((TextView) oldest.findViewById(R.id.tranerCommentContent)).getText().toString());
        assertEquals(last.getString("userPersonName"), ((TextView) oldest.findViewById(R.id.tranerCommentName)).getText().toString());
        assertFalse(last.getString("userPersonName").isEmpty());
        // A further pull finds nothing more to load.
        AppRun.pull(view, true);
        TranerRun.toast("没有更多数据了");
    }
}
