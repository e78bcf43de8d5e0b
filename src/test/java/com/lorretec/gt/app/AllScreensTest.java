/*
 * Opens the app's declared activities one at a time under Robolectric. SCREENS is indexed by
 * simple name, and each declared activity is scheduled under its row's log-in role; unlisted
 * activities run logged out. Runs are ordered by role, so the session changes at most twice. open
 * turns each screen's outcome into a message or null, and the messages are gathered so that one
 * run lists every broken screen instead of stopping at the first.
 */
package com.lorretec.gt.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.View;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.yuntongxun.ecsdk.ECVoIPCallManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens every activity of the manifest (as the PackageManager lists it) with the extras its callers
 * pass and the log-in they require, runs it to resumed, lets its first requests come back and
 * closes it (a call screen hangs up first, so no call stays open on the server). Any exception (a missing layout, view id, string or image) or a screen that closes
 * itself fails, with the activity's name.
 */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

    /**
     * Runs even when the test fails, so the request pool is drained before the next test starts.
     */
    @After
    public void quiet() throws Exception {
        AppRun.quiet();
    }

    /** Simple name, who is logged in ("" nobody, "user", "traner"), then the string extras key=value. */
    private static final String[][] SCREENS = {
            {"HGuideActivity", "", "type=start"},
            {"THomeCityListActivity", "", "countryId=JP", "countryName=日本"},
            {"THomeCityDetailActivity", "", "city=tokyo"},
            {"SightDetailActivity", "", "id=30001"},
            {"ShopDetailActivity", "", "id=40001"},
            {"TranerIntroActivity", "", "tid=20001"},
            {"PhotoViewActivity", ""},
            {"Regis2Activity", "", "account=13800000099", "verifyCode=000000", "inviteCode="},
            {"ModifyPwdChangePwdActivity", "", "accountName=13800000001", "verifyCode=000000"},
            {"HtmlNormalActivity", "", "type=help"},
            {"CropImage", ""},
            {"MyInfoActivity", "user"},
            {"MyAccountAvtivity", "user"},
            {"ConsumeDataActivity", "user"},
            {"BuyPackageDetailActivity", "user"},
            {"MyCollectActivity", "user"},
            {"MyActActivity", "user", "userType=0"},
            {"MyActDetailActivity", "user", "activityId=act1", "userType=0"},
            {"SetActivity", "user"},
            {"SetFeedbackActivity", "user"},
            {"SysMsgActivity", "user"},
            {"PayActivity", "user", "orderNumber=0", "price=6.00"},
            {"TranerApplyActivity", "user"},
            {"TranerApply2Activity", "user", "personName=王小明", "phoneNumber=13800000001", "sex=male",
                    "nationality=CN", "birthday=1990-05-12", "city=tokyo", "countryCode=JP",
                    "specialty=escort", "workTime=9:00-18:00", "occupation=engineer", "reviewStatus=-1"},
            {"ChatViewActivity", "user", "from=20001", "fromAvatarId=img_avatar_lily", "fromName=Lily李", "fromSex=female"},
            {"VoIPCallActivity", "user", "con.yuntongxun.ecdemo.VoIP_CALL_NAME=Lily李",
                    "con.yuntongxun.ecdemo.VoIP_CALL_NUMBER=20001", "con.yuntongxun.ecdemo.VoIP_CALL_SEX=female"},
            {"TranerMainActivity", "traner"},
            {"TranerInfoActivity", "traner"},
            {"TranerAlbumActivity", "traner"},
            {"TranerServiceActivity", "traner"},
            {"CommentNewActivity", "traner"},
            {"AccountBindActivity", "traner"},
            {"AccountBind2Activity", "traner"},
            {"BindAlipayActivity", "traner"},
            {"BindJinNeiActivity", "traner"},
            {"BindJinWaiActivity", "traner"},
            {"IncomeDataActivity", "traner"},
            {"GetCashActivity", "traner"},
            {"GetCashDataActivity", "traner"},
            {"ChatSearchActivity", "traner"},
            {"TranerChatViewActivity", "traner", "from=10001", "fromAvatarId=img_avatar_user", "fromName=王小明", "fromSex=male"},
    };

    /** Screens that do their work and close at once: the billing stand-in, the permission request. */
    private static final List<String> CLOSING = Arrays.asList("UPPayStandInActivity", "AcpActivity");

    @Test
    public void everyManifestActivityOpens() throws Exception {
        AppRun.server();
        // Keyed by simple name; if a name appeared twice in SCREENS, only its last row would be
        // kept.
        Map<String, String[]> table = new HashMap<>();
        for (String[] row : SCREENS) {
            table.put(row[0], row);
        }
        List<String[]> runs = new ArrayList<>();
        ActivityInfo[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // The outer loop groups runs by role: all logged-out screens first, then user screens,
        // then translator screens. This lets the log-in block below run at most twice.
        for (String role : new String[]{"", "user", "traner"}) {
            for (ActivityInfo info : declared) {
                // Matches on the part after the last dot. With no dot, lastIndexOf gives -1 and
                // the whole name is used.
                String[] row = table.get(info.name.substring(info.name.lastIndexOf('.') + 1));
                // An activity missing from SCREENS runs only in the logged-out pass, and a listed
                // one runs only in the pass for its role, so each declared activity is opened
                // once.
                if (row == null ? role.isEmpty() : row[1].equals(role)) {
                    runs.add(new String[]{info.name, role});
                }
            }
        }
        // Keeps an empty manifest from passing with nothing opened.
        assertTrue("the manifest lists no activity", declared.length > 0);
        List<String> failures = new ArrayList<>();
        String loggedIn = "";
        try {
            for (String[] run : runs) {
                // Any role other than "user" logs in as a translator. The "" role never reaches
                // this branch, because its runs come first while loggedIn is still "".
                if (!run[1].equals(loggedIn)) {
                    LoginUtil.getInstance().logout();
                    if (run[1].equals("user")) {
                        AppRun.loginUser("13800000001", "123456");
                    } else {
                        AppRun.loginTraner("13900000001", "123456");
                    }
                    loggedIn = run[1];
                }
                // The row lookup gives null for an unlisted activity, which is then opened with no
                // extras.
                String failure = open(run[0], table.get(run[0].substring(run[0].lastIndexOf('.') + 1)));
                if (failure != null) {
                    failures.add(failure);
                }
            }
        } finally {
            // Logs out even when a log-in throws, so the session does not carry over into later
            // tests.
            LoginUtil.getInstance().logout();
        }
        assertTrue(failures.size() + " screen(s) failed to open:\n" + String.join("\n", failures), failures.isEmpty());
    }

    private static String open(String name, String[] row) {
        try {
            Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
            // Entries from index 2 on are split at the first '=', so "inviteCode=" gives an empty
            // string value. An entry with no '=' makes substring throw, and the catch below
            // reports it for that screen.
            for (int i = 2; row != null && i < row.length; i++) {
                int eq = row[i].indexOf('=');
                intent.putExtra(row[i].substring(0, eq), row[i].substring(eq + 1));
            }
            // Adds the extras that are not strings, for the few screens that read them.
            typedExtras(name.substring(name.lastIndexOf('.') + 1), intent);
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // setup takes the activity through create, start and resume and makes it visible.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            // Idling for 500 ms lets the first responses run their callbacks, so any failure in
            // handling them is caught here.
            AppRun.settle(500);
            // Read before the teardown below, so only a screen that finished on its own counts as
            // closed.
            boolean closed = screen.get().isFinishing();
            // A screen with a call_release view gets it clicked so the call ends before teardown;
            // the 200 ms lets the hang-up request return.
            View hangUp = screen.get().findViewById(R.id.call_release);
            if (hangUp != null) {
                hangUp.performClick();
                AppRun.settle(200);
            }
            screen.pause().stop().destroy();
            // CLOSING is matched by simple name.
            if (closed && !CLOSING.contains(type.getSimpleName())) {
                return name + ": closed itself on opening";
            }
            return null;
        } catch (Throwable e) {
            StringBuilder cause = new StringBuilder(name + ": " + e);
            // Appends the whole cause chain, so the root of a wrapped failure is shown.
            for (Throwable c = e.getCause(); c != null; c = c.getCause()) {
                cause.append("\n    caused by ").append(c);
            }
            return cause.toString();
        }
    }

    /** The extras that are not plain strings, as PhotoUploadHelper, AlbumAdapter, TranerApplyActivity and TranslateFra put them. */
    private static void typedExtras(String name, Intent intent) throws Exception {
        if (name.equals("CropImage")) {
            // Writes a real 40 by 30 PNG into the cache directory so the crop screen has a file to
            // load, with a 1:1 aspect.
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop-source.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            intent.putExtra("image-path", picture.getPath()).putExtra("aspectX", 1).putExtra("aspectY", 1);
        } else if (name.equals("PhotoViewActivity")) {
            intent.putExtra("url", UrlConstants.getResourceUrl("img_avatar_lily"));
        } else if (name.equals("TranerApply2Activity")) {
            intent.putStringArrayListExtra("languageCode", new ArrayList<>(Arrays.asList("zh", "ja")));
        } else if (name.equals("VoIPCallActivity")) {
            // Marks the call as an outgoing voice call.
            intent.putExtra("com.ccp.phone.call_type", ECVoIPCallManager.CallType.VOICE)
                    .putExtra("con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL", true);
        }
    }
}
