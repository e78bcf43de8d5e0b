/*
 * Tests the two-screen translator application: TranerApplyActivity for personal details, then
 * TranerApply2Activity for the certificate and its photos. Each test registers and logs in a new
 * user. apply() taps submit and returns the latest toast. That lets a test walk the form's checks
 * one by one: submit, read the complaint, fill that field, submit again. Results are read from
 * server.store.applications, whose last entry is the one just sent, and uploads are checked
 * against server.store.files.
 */
package com.lorretec.gt.app.ui.tranerapply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretec.gt.R;
import com.lorretec.gt.app.AppRun;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.util.LoginUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The two-step translator application with its pickers, its eleven checks in
 * order, the certificate step with its photos, and a refused application sent again as a change.
 */
@RunWith(RobolectricTestRunner.class)
public class TranerApplyJobTest {

    /**
     * The backend that AppRun runs in-process; its store holds the applications and uploaded files
     * that the tests inspect.
     */
    private BackendServer server;
    /**
     * This test's user id, compared with the uid on the stored application.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        // System.nanoTime makes the account new on every run, so registration never meets a name
        // an earlier test used.
        String account = "apply" + System.nanoTime() + "@standin.invalid";
        AppRun.register(account, "123456");
        uid = AppRun.loginUser(account, "123456").getUid();
    }

    @After
    public void tearDown() throws Exception {
        AppRun.quiet();
        // Logs out only in the app; the registered account stays in the server store.
        LoginUtil.getInstance().logout();
    }

    private static String apply(Activity screen) throws Exception {
        screen.findViewById(R.id.trannerapply_apply).performClick();
        // A short settle lets the click's handlers run before the toast is read.
        AppRun.settle(60);
        // The latest toast persists between taps: if this tap shows none, an earlier message is
        // returned, and null only when no toast has shown.
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        // Reading through TextView works for EditText fields too, since EditText extends TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a picker's arrow and returns its bottom pop-up, once it shows (after a fetch if needed). */
    private static View popup(Activity screen, int arrow) throws Exception {
        // Some pickers fetch their list before showing, so the pop-up may appear only after a
        // server reply; the wait polls until the latest pop-up is showing.
        screen.findViewById(arrow).performClick();
        AppRun.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // Returns the application's latest pop-up, taken to be the one this arrow opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static String pick(Activity screen, int arrow, int list, int position) throws Exception {
        ListView rows = (ListView) popup(screen, arrow).findViewById(list);
        // The row's name is read from the adapter, so tests can compare it with the field and the
        // stored application without knowing the server's lists.
        Object item = rows.getAdapter().getItem(position);
        shadowOf(rows).performItemClick(position);
        // Country rows return their name, and any other item is cast to Job. Lists holding neither
        // type therefore fail here with a ClassCastException.
        return item instanceof Country ? ((Country) item).getName() : ((Job) item).getName();
    }

    /** Picks a photo from the gallery for one slot; the upload goes to the server. */
    private static void uploadPhoto(Activity screen, int slot, File jpg) throws Exception {
        // Toasts are reset first, so the wait below cannot match a success toast left by an
        // earlier upload.
        ShadowToast.reset();
        screen.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        AppRun.until(() -> "操作成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aNewApplicationFromTheMineTab() throws Exception {
        // not cached yet: the nationality picker fetches the countries itself
        CacheManager.getPublicDataCache().remove("COUNTRY_LIST");
        // Reaches the form as a user does, through the Mine tab's join row on MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_rl4_container).performClick();
        main.findViewById(R.id.mine_rl_join).performClick();
        TranerApplyActivity first = Robolectric.buildActivity(TranerApplyActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Lets the form's start-up requests finish before the first submit.
        AppRun.settle(300);

        // The asserts below trace the screen's checks in order; each fill moves the refusal on to
        // the next field, so reordering fills changes which message appears.
        assertEquals("请输入真实姓名", apply(first));
        type(first, R.id.trannerapply_name, "王小明");
        assertEquals("请输入手机号", apply(first));
        type(first, R.id.trannerapply_phone, "13822223333");
        assertEquals("请选择性别", apply(first));
        popup(first, R.id.trannerapply_sex_arrow).findViewById(R.id.pop_sex_women).performClick();
        assertEquals("女", text(first, R.id.trannerapply_sex));
        assertEquals("请选择国籍/国家", apply(first));
        String nationality = pick(first, R.id.trannerapply_nationality_arrow, R.id.pop_nationality_list, 1);
        assertEquals(nationality, text(first, R.id.trannerapply_nationality));
        // Choosing a nationality leaves the separate country field empty; the country is chosen
        // later.
        assertEquals("", text(first, R.id.trannerapply_country));
        assertEquals("请选择生日", apply(first));
        first.findViewById(R.id.trannerapply_birthday_arrow).performClick();
        // OK on the date dialog accepts its default date; only the yyyy-MM-dd shape is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(text(first, R.id.trannerapply_birthday).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("请输入城市", apply(first));
        type(first, R.id.trannerapply_livecity, "东京");
        // The country is chosen before submitting again, so the next refusal is about languages.
        String country = pick(first, R.id.trannerapply_country_arrow, R.id.pop_country_list, 2);
        assertEquals(country, text(first, R.id.trannerapply_country));
        assertEquals("请选择语言", apply(first));
        View languages = popup(first, R.id.trannerapply_language_arrow);
        ListView rows = (ListView) languages.findViewById(R.id.pop_language_list);
        // Rows are tapped 0, 2, 2, 1. Row 2 is tapped twice, which leaves it unselected, so only
        // rows 0 and 1 stay chosen. The joined text and the two stored languages confirm this.
        for (int position : new int[]{0, 2, 2, 1}) {
            rows.getAdapter().getView(position, null, rows).performClick();
        }
        languages.findViewById(R.id.pop_language_sure).performClick();
        assertEquals(((Language) rows.getAdapter().getItem(0)).getName() + ","
                + ((Language) rows.getAdapter().getItem(1)).getName(), text(first, R.id.trannerapply_language));
        assertEquals("请输入擅长领域", apply(first));
        type(first, R.id.trannerapply_skill, "商务陪同");
        assertEquals("请选择职业", apply(first));
        String job = pick(first, R.id.trannerapply_job_arrow, R.id.pop_job_list, 0);
        assertEquals("请填写工作时间", apply(first));
        type(first, R.id.trannerapply_workPeriod, "周末");
        // This submit passes every check and starts the second screen, which is built from that
        // intent.
        first.findViewById(R.id.trannerapply_apply).performClick();

        TranerApply2Activity second = Robolectric.buildActivity(TranerApply2Activity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        // An ID card needs front and back photos; the refusal between the two uploads names the
        // missing back.
        popup(second, R.id.trannerapply_IDType_arrow).findViewById(R.id.pop_idtype_idcard).performClick();
        type(second, R.id.trannerapply_IDNum, "110101199001011234");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // A real 40x30 JPEG in the cache directory, used for both photo slots.
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        uploadPhoto(second, R.id.apply_photo_0, jpg);
        assertEquals("请上传身份证反面", apply(second));
        uploadPhoto(second, R.id.apply_photo_1, jpg);
        second.findViewById(R.id.trannerapply_apply).performClick();
        AppRun.until(second::isFinishing);
        assertEquals("申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // Sending from the second screen must also finish the first.
        assertTrue(first.isFinishing());

        JSONObject sent = server.store.applications.get(server.store.applications.size() - 1);
        assertEquals(uid, sent.optString("uid"));
        assertEquals("new", sent.optString("type"));
        JSONObject auth = sent.optJSONObject("authInfo");
        assertEquals("王小明", auth.optString("personName"));
        // The displayed value 女 is stored as "female".
        assertEquals("female", auth.optString("sex"));
        assertEquals(nationality, auth.optString("nationality"));
        assertEquals(country, auth.optJSONObject("country").optString("name"));
        assertEquals(job, auth.optString("occupation"));
        assertEquals(2, auth.optJSONArray("languages").length());
        assertEquals("身份证", auth.optString("certType"));
        // certPics index 1, the back photo, must name a file the server stored.
        assertTrue(server.store.files.containsKey(auth.optJSONArray("certPics").optString(1)));
    }

    @Test
    public void theCertificateStepChecksTypeNumberAndPhotos() throws Exception {
        // The second screen is built directly with reviewStatus "-1", without the first step, so
        // only the certificate checks run.
        Intent fromFirst = new Intent(RuntimeEnvironment.getApplication(), TranerApply2Activity.class)
                .putExtra("reviewStatus", "-1");
        TranerApply2Activity second = Robolectric.buildActivity(TranerApply2Activity.class, fromFirst).setup().get();
        assertEquals("请选择证件类型", apply(second));
        // Tapping a photo slot before choosing a type is refused with the same toast as
        // submitting.
        second.findViewById(R.id.apply_photo_0).performClick();
        AppRun.settle(60);
        assertEquals("请选择证件类型", ShadowToast.getTextOfLatestToast());
        popup(second, R.id.trannerapply_IDType_arrow).findViewById(R.id.pop_idtype_idcard).performClick();
        assertEquals("请输入证件号码", apply(second));
        type(second, R.id.trannerapply_IDNum, "E12345678");
        assertEquals("请上传身份证正面", apply(second));
        // Switching to passport hides the second photo slot and changes the photo message, so a
        // passport takes one photo.
        popup(second, R.id.trannerapply_IDType_arrow).findViewById(R.id.pop_idtype_passport).performClick();
        assertEquals(View.GONE, second.findViewById(R.id.apply_photo_1).getVisibility());
        assertEquals("请上传护照照片", apply(second));
    }

    @Test
    public void aRefusedApplicationIsFilledInAndSentAgainAsAChange() throws Exception {
        // Sends an application straight through RequestHelper with the logged-in session. List
        // fields use bracketed indexes and the country uses a dotted field name. The second
        // certificate photo is left empty.
        assertTrue(RequestHelper.sendRequest("/rest/business/translator/apply.do?method=submitTranslatorApply",
                ParamBuilder.buildParam().append("personName", "李华").append("contactPhone", "13833334444")
                        .append("sex", "male").append("nationality", "中国").append("birthday", "1990-01-02")
                        .append("city", "大阪").append("certType", "护照").append("certNumber", "P1234567")
                        .append("certPics[0]", "img_cert_1").append("certPics[1]", "").append("specialty", "医疗")
                        .append("workTime", "晚上").append("occupation", "学生").append("country.code", "JP")
                        .append("languages[0].code", "ja").toHashMap()).isSuccess());
        JSONObject refused = server.store.applications.get(server.store.applications.size() - 1);
        refused.put("status", 0);   // the review, which nobody does here

        TranerApplyActivity first = Robolectric.buildActivity(TranerApplyActivity.class).setup().get();
        // The form fetches the previous application; the wait lasts until the title shows it as
        // refused and its fields are filled.
        AppRun.until(() -> text(first, R.id.actionbar_title).equals("申请资料(已拒绝)"));
        assertEquals("李华", text(first, R.id.trannerapply_name));
        assertEquals("男", text(first, R.id.trannerapply_sex));
        // The country and language sent as codes above come back shown by name.
        assertEquals("日本", text(first, R.id.trannerapply_country));
        assertEquals("日语", text(first, R.id.trannerapply_language));
        type(first, R.id.trannerapply_name, "李华华");
        // Only the name is changed; everything else is carried over from the refused application.
        first.findViewById(R.id.trannerapply_apply).performClick();

        TranerApply2Activity second = Robolectric.buildActivity(TranerApply2Activity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        // The second step also comes back filled with the earlier certificate type and number.
        assertEquals("护照", text(second, R.id.trannerapply_IDType));
        assertEquals("P1234567", text(second, R.id.trannerapply_IDNum));
        second.findViewById(R.id.trannerapply_apply).performClick();
        AppRun.until(second::isFinishing);
        // The new entry is typed "change" and keeps the first photo from the refused application,
        // although no photo was uploaded again.
        JSONObject change = server.store.applications.get(server.store.applications.size() - 1);
        assertEquals("change", change.optString("type"));
        assertEquals("李华华", change.optJSONObject("authInfo").optString("personName"));
        assertEquals("img_cert_1", change.optJSONObject("authInfo").optJSONArray("certPics").optString(0));

        // now under review: the form says so and goes no further
        TranerApplyActivity again = Robolectric.buildActivity(TranerApplyActivity.class).setup().get();
        AppRun.until(() -> text(again, R.id.actionbar_title).equals("申请资料(审核中)"));
        assertEquals("资料正在审核中，请耐心等待", apply(again));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
