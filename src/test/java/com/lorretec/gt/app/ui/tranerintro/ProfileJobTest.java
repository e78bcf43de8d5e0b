/*
 * Robolectric tests that drive the translator profile screen (TranerIntroActivity) the way users
 * reach it: from a row of the translators tab, from a direct open by id, and from a link on the
 * map page. They then check what it shows and what its favourite, star-comment and chat buttons
 * do. Expected values are read back from the store of the test server that AppRun.server()
 * returns, so the screen and the server are compared directly. The shared ProfileRun helpers open
 * the screen and press its buttons. The map test reaches into the location library by reflection
 * to hand the screen a fix.
 */
package com.lorretec.gt.app.ui.tranerintro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.ui.PhotoViewActivity;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.common.dialog.StarDialog;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.user.CurrentUserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The translator's profile, one test a job, from the screens that open it. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Runs before every test, so the store that the assertions read through AppRun.server() exists
     * before any screen asks for data.
     */
    @Before
    public void server() {
        AppRun.server();
    }

    @After
    public void logout() throws Exception {
        // Logging out after each test keeps one test's user from leaking into the next test's
        // session.
        AppRun.quiet();
        LoginUtil.getInstance().logout();
    }

    /** The translators tab of the user's home, with its rows loaded. */
    private static MainActivity translatorsTab() throws Exception {
        // setup() takes the activity through create, start and resume. The tab click then switches
        // to the translators list, whose rows only appear after loading, so the method waits for
        // at least one child.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rl2_container).performClick();
        final ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullRefreshList_userList)).getRefreshableView();
        AppRun.until(() -> list.getChildCount() > 0);
        return main;
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the calling test at that
     * point.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void translatorsTabRowOpensTheProfileWithHeaderAndFourTabs() throws Exception {
        AppRun.loginUser("13800000001", "123456");
        MainActivity main = translatorsTab();
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.pullRefreshList_userList)).getRefreshableView();
        // Scans only the rows the ListView has laid out and keeps the last one that contains the
        // name. If none matches, lily stays null and the click below throws.
        View lily = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains("Lily李")) {
                lily = list.getChildAt(i);
            }
        }
        lily.findViewById(R.id.item_tranerlist_container).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The row hands the translator's id to the next screen as the P_TID extra; the activity is
        // then built from that very intent.
        assertEquals("20001", next.getStringExtra(ParseParams.P_TID));
        TranerIntroActivity a = ProfileRun.opened(Robolectric.buildActivity(TranerIntroActivity.class, next).setup().get());

        // header
        assertEquals("Lily李", text(a, R.id.headName));
        // Job and level lines are a resource prefix followed by the server's value, so the
        // expected text is built the same way.
        assertEquals(a.getString(R.string.tranerDefaultJob) + "教师", text(a, R.id.headJob));
        assertEquals(a.getString(R.string.tranerDefaultLevel) + "5", text(a, R.id.headLevelTxt));
        assertEquals("日语英语都可以，随叫随到", text(a, R.id.headPersonSignature));
        assertEquals(a.getString(R.string.main_t_tab_work), text(a, R.id.mTranerStatus));
        // The sex icon is compared by the resource id its drawable was made from, which the
        // Robolectric shadow records.
        assertEquals(R.mipmap.woman_small, shadowOf(((ImageView) a.findViewById(R.id.headSex)).getDrawable()).getCreatedFromResId());
        // person: age from the birthday
        assertEquals("李丽", text(a, R.id.tranerPersonNameTxt));
        assertEquals("中国", text(a, R.id.tranerPersonCountryTxt));
        assertEquals("东京", text(a, R.id.tranerPersonCityTxt));
        // The expected age is the whole number of years between the birthday and today. It rises
        // only once today reaches the birthday in the current year, so it stays correct whenever
        // the test runs.
        assertEquals("" + Period.between(LocalDate.of(1992, 3, 8), LocalDate.now()).getYears(), text(a, R.id.tranerPersonAgeTxt));
        // service: the price line comes from queryAudioSinglePrice
        ProfileRun.tab(a, 1);
        assertEquals("中文、日语、英语", text(a, R.id.tranerServiceLanguageTxt));
        // The price line comes from a separate request, so the test waits for it instead of
        // asserting at once.
        AppRun.until(() -> text(a, R.id.tranerServiceOnLinePriceIntro).contains("语音每秒0.05元"));
        assertEquals(3, ((AdapterView<?>) a.findViewById(R.id.tranerServiceLv)).getAdapter().getCount());
        // album: a tap opens the picture
        ProfileRun.tab(a, 2);
        RecyclerView album = a.findViewById(R.id.myRecycleView);
        assertEquals(3, album.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for a position not laid out. Position 1 is
        // the second picture, so the photo viewer gets the URL of the second album image.
        album.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_album_image).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(UrlConstants.getResourceUrl("img_album_2"), photo.getStringExtra("url"));
        // comments: the newest first, with the writer's name
        ProfileRun.tab(a, 3);
        final ListView comments = ProfileRun.comments(a);
        AppRun.until(() -> comments.getAdapter().getCount() > 0);
        List<JSONObject> server = ProfileRun.serverComments("20001");
        // The first page holds at most 10 comments, so the expected count is the server's total
        // capped at 10.
        assertEquals(Math.min(10, server.size()), comments.getAdapter().getCount());
        // A null convertView makes the adapter build row 0 fresh; row 0 is the newest comment.
        View row = comments.getAdapter().getView(0, null, comments);
        // Finds the account whose user uid wrote the newest comment, to learn the name the row
        // should show. get() throws if no account matches.
        JSONObject writer = AppRun.server().store.accounts.values().stream()
                .filter(acc -> acc.optJSONObject("user").optString("uid").equals(server.get(0).optString("uid")))
                .findFirst().get().optJSONObject("user");
        assertEquals(writer.optString("person_name"), text(row, R.id.tranerCommentName));
        assertEquals(server.get(0).optString("content"), text(row, R.id.tranerCommentContent));
    }

    @Test
    public void favouriteIsAddedShownOnOpenAndRemoved() throws Exception {
        // A freshly registered account, so no favourite of it exists before the press.
        ProfileRun.newUser();
        final String uid = CurrentUserManager.getCurrentUid();
        TranerIntroActivity a = ProfileRun.open("20003");
        ProfileRun.press(a.findViewById(R.id.traninfo_collect));
        // The store is checked only after the success toast, which marks the end of the request.
        AppRun.until(() -> a.getString(R.string.default_collect_add_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(isFavour(uid, "20003"));

        final TranerIntroActivity again = ProfileRun.open("20003");
        final ImageView icon = again.findViewById(R.id.traninfo_collect_img);
        // On a second open, the icon turns to the selected image once the favourite state has been
        // fetched.
        AppRun.until(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.u_blog_tab_collection_selected);
        ProfileRun.press(again.findViewById(R.id.traninfo_collect));
        AppRun.until(() -> a.getString(R.string.default_collect_remove_success).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(isFavour(uid, "20003"));
        // Removal resets the icon on the same screen, without reopening it.
        assertEquals(R.mipmap.u_blog_tab_collection, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /**
     * Linear scan of the server's favourites for a pair that matches both the user id and the
     * target id.
     */
    private static boolean isFavour(String uid, String tid) {
        for (JSONObject f : AppRun.server().store.favourites) {
            if (f.optString("uid").equals(uid) && f.optString("target").equals(tid)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void starCommentIsSentAndShownInTheCommentsTab() throws Exception {
        String account = ProfileRun.newUser();
        TranerIntroActivity a = ProfileRun.open("20002");
        ProfileRun.press(a.findViewById(R.id.traninfo_star));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StarDialog && dialog.isShowing());
        ((ViewGroup) dialog.findViewById(R.id.dialog_star)).getChildAt(3).performClick();
        ((EditText) dialog.findViewById(R.id.dialog_content)).setText("  讲得很清楚 " + account + " ");
        // The fourth child of the star row is tapped, giving level 4. The text has spaces around
        // it and carries the account so this comment can be told apart. The server keeps the inner
        // space but drops the outer ones.
        dialog.findViewById(R.id.dialog_ok).performClick();
        AppRun.until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // serverComments lists newest first, so element 0 is the comment just sent.
        JSONObject sent = ProfileRun.serverComments("20002").get(0);
        assertEquals(4, sent.optInt("level"));
        assertEquals("讲得很清楚 " + account, sent.optString("content"));

        TranerIntroActivity again = ProfileRun.open("20002");
        ProfileRun.tab(again, 3);
        final ListView comments = ProfileRun.comments(again);
        AppRun.until(() -> comments.getAdapter().getCount() > 0);
        View row = comments.getAdapter().getView(0, null, comments);
        // For this freshly registered user the name shown on the comment is the account string
        // itself.
        assertEquals(account, text(row, R.id.tranerCommentName));
        assertEquals("讲得很清楚 " + account, text(row, R.id.tranerCommentContent));
    }

    @Test
    public void chatButtonOpensTheChatWithTheTranslator() throws Exception {
        AppRun.loginUser("13800000001", "123456");
        TranerIntroActivity a = ProfileRun.open("20001");
        ProfileRun.press(a.findViewById(R.id.traninfo_chat));
        // The chat screen gets the translator's id, avatar id, name and sex as extras, all taken
        // from the loaded profile.
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatViewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("20001", chat.getStringExtra("from"));
        assertEquals("img_avatar_lily", chat.getStringExtra("fromAvatarId"));
        assertEquals("Lily李", chat.getStringExtra("fromName"));
        assertEquals("female", chat.getStringExtra("fromSex"));
    }

    @Test
    public void mapPageLinkOpensTheNearestTranslatorsProfile() throws Exception {
        MainActivity main = translatorsTab();
        // Runs without logging in; the map button starts TranerMapActivity.
        main.findViewById(R.id.tranerlist_map).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        TranerMapActivity map = Robolectric.buildActivity(TranerMapActivity.class, next).setup().get();
        // The fix goes in as longitude then latitude, which is the order the page URL below
        // carries them.
        deliverFix(map, 139.7, 35.69);
        WebView web = map.findViewById(R.id.tranermap_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(GlobalVars.getAppServerUrl() + "/gmap/sightMap.html?location=139.7,35.69", url);

        Matcher link = Pattern.compile("action://showTransInfo/\\w+").matcher(get(url));
        assertTrue(link.find());
        assertEquals("action://showTransInfo/20001", link.group());
        // A true return means the screen's WebViewClient handled the action link itself and
        // started the profile instead of loading it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, link.group()));
        Intent profile = shadowOf(map).getNextStartedActivity();
        assertEquals(TranerIntroActivity.class.getName(), profile.getComponent().getClassName());
        TranerIntroActivity a = ProfileRun.opened(Robolectric.buildActivity(TranerIntroActivity.class, profile).setup().get());
        assertEquals("Lily李", text(a, R.id.headName));
    }

    /**
     * Reads the whole response as UTF-8; try-with-resources closes the stream even when reading
     * fails.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The location fix is a device's: it goes to the listener that the screen gave the AMap client,
     * which the library keeps a few fields down.
     */
    private static void deliverFix(TranerMapActivity map, double longitude, double latitude) throws Exception {
        // Reads the screen's private locationClient field; a rename of that field makes this throw
        // and fail the test.
        Field client = TranerMapActivity.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        final Object locationClient = client.get(map);
        // The listener is registered after the screen starts, so the test polls until a search
        // three levels deep finds it.
        AppRun.until(() -> listenerIn(locationClient, 3) != null);
        AMapLocation fix = new AMapLocation("gps");
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        fix.setErrorCode(0);
        // The listener is called directly, so the screen reacts as it would to a real GPS fix, and
        // no positioning by the library is involved.
        listenerIn(locationClient, 3).onLocationChanged(fix);
    }

    /**
     * Depth-limited reflective search that returns the first listener found. A collection has only
     * its direct items checked. The walk stops at null, at depth 0, or at classes outside the
     * com.amap and com.loc packages. Otherwise it visits every non-static, non-primitive field of
     * the class and its superclasses. From depth 3 a listener can be found at most three fields
     * down.
     */
    private static AMapLocationListener listenerIn(Object o, int depth) throws Exception {
        if (o instanceof AMapLocationListener) {
            return (AMapLocationListener) o;
        }
        if (o instanceof Collection) {
            for (Object item : (Collection<?>) o) {
                if (item instanceof AMapLocationListener) {
                    return (AMapLocationListener) item;
                }
            }
            return null;
        }
        if (o == null || depth == 0 || !(o.getClass().getName().startsWith("com.amap") || o.getClass().getName().startsWith("com.loc"))) {
            return null;
        }
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.getType().isPrimitive() && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    AMapLocationListener found = listenerIn(f.get(o), depth - 1);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
