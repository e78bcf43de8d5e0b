package com.lorretec.gt.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.ui.common.dialog.LoadingDialog;
import com.lorretec.gt.app.ui.thome.THomeCityListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
/**
 * RequestHelper's rules, seen from a screen's first request: a country's city list, opened as the
 * home tab's country row opens it. Its loading dialog is replaced by one that notes, at each
 * dismiss, the thread, the rows shown and the empty view's text: onSuccess and onFailure dismiss
 * it, and onComplete dismisses it last.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestHelperRulesTest {

    @After
    public void quiet() throws Exception {
        AppRun.quiet();
    }

    private final List<String> dismissals = new ArrayList<>();

    private THomeCityListActivity created;

    /** Creates the screen (its request goes out) and puts the noting dialog in; nothing is idled yet. */
    private ActivityController<THomeCityListActivity> createCityList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), THomeCityListActivity.class)
                .putExtra("countryId", "JP").putExtra("countryName", "日本");
        ActivityController<THomeCityListActivity> controller = Robolectric.buildActivity(THomeCityListActivity.class, intent).create();
        created = controller.get();
        created.mLoadingDialog.dismiss();
        created.mLoadingDialog = new LoadingDialog(created) {
            @Override
            public void dismiss() {
                ListView list = created.mPullRefreshView.getRefreshableView();
                dismissals.add((Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker")
                        + " rows=" + created.mAdapter.getCount()
                        + " empty=" + ((TextView) list.getEmptyView().findViewById(R.id.empty_text)).getText());
                super.dismiss();
            }
        };
        return controller;
    }

    @Test
    public void answerComesOnTheMainThreadAndCompletesLast() throws Exception {
        AppRun.server();
        ActivityController<THomeCityListActivity> controller = createCityList();
        // The server answers at once; until the main looper runs, nothing of the answer may show.
        Thread.sleep(1000);
        assertEquals("a callback ran off the main looper", Arrays.asList(), dismissals);
        assertEquals(0, created.mAdapter.getCount());

        controller.start().postCreate(null).resume().visible();
        AppRun.until(() -> dismissals.size() == 2);
        int rows = created.mAdapter.getCount();
        assertTrue("the city list stayed empty", rows > 0);
        // onSuccess dismissed with the rows in; onComplete after it.
        String done = "main rows=" + rows + " empty=" + created.getString(R.string.ui_empty_data);
        assertEquals(Arrays.asList(done, done), dismissals);
        controller.pause().stop().destroy();
    }

    @Test
    public void serverDownGivesFailureThenComplete() throws Exception {
        AppRun.server().stop();
        try {
            ActivityController<THomeCityListActivity> controller = createCityList();
            controller.start().postCreate(null).resume().visible();
            AppRun.until(() -> dismissals.size() == 2);
            // onFailure dismissed first, then showed the no-network view; onComplete came after it.
            assertEquals(Arrays.asList("main rows=0 empty=" + created.getString(R.string.ui_empty_data),
                    "main rows=0 empty=没有网络"), dismissals);
            controller.pause().stop().destroy();
        } finally {
            AppRun.server();
        }
    }
}
