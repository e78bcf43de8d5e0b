/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, birthday, country and
 * occupation. The form is filled first from the cached current user and, when no "type" extra is
 * given, again from a server profile fetch. Popups, the date picker and the photo upload helper
 * write their picks into shared private fields as well as into the bound views. Save reads those
 * fields and posts them. Country and occupation lists are fetched on first use, stored in the
 * public data cache under COUNTRY_LIST and JOB_LIST, and parsed from there each time their popup
 * is built. The "type" extra decides whether back and a successful save lead to MainActivity.
 */
package com.lorretec.gt.app.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.MApplication;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.common.upload.PhotoUploadHelper;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.tranerapply.Country;
import com.lorretec.gt.app.ui.tranerapply.CountryAdapter;
import com.lorretec.gt.app.ui.tranerapply.Job;
import com.lorretec.gt.app.ui.tranerapply.JobAdapter;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.PopWindowUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.VerifyValidUtil;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;
import com.lorretec.gt.app.ui.widget.CircleLayout;
import com.lorretec.gt.app.ui.widget.Pop.DatePicker;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.PersonInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity handles clicks for the avatar, save, sex, birthday, nationality and job rows
 * itself, through a single onClick switch on the view id.
 */
public class MyInfoActivity extends BaseFragmentStatusBarActivity implements
        View.OnClickListener {

    // 外层
    @Bind(R.id.container)
    RelativeLayout container;

    @Bind(R.id.myinfo_headimg)
    CircleImageView myinfoHeadimg;

    @Bind(R.id.myinfo_vip_lay)
    CircleLayout myinfo_vip_lay;

    /**
     * This is an EditText, so the nickname is read straight from the view on save, not from a
     * picker callback.
     */
    @Bind(R.id.myinfo_nickname_text)
    EditText myinfoNicknameText;

    @Bind(R.id.myinfo_sex_text)
    TextView myinfoSexText;

    @Bind(R.id.sex_rl)
    RelativeLayout sexRl;

    @Bind(R.id.myinfo_birthday_text)
    TextView myinfoBirthdayText;

    @Bind(R.id.birthday_rl)
    RelativeLayout birthdayRl;

    @Bind(R.id.myinfo_country_text)
    TextView myinfoCountryText;

    @Bind(R.id.nationality_rl)
    RelativeLayout nationalityRl;

    @Bind(R.id.myinfo_job_text)
    TextView myinfoJobText;

    @Bind(R.id.myinfo_maininfo_ll)
    LinearLayout myinfoMaininfoLl;

    @Bind(R.id.save)
    TextView save;

    @Bind(R.id.job_rl)
    RelativeLayout jobRl;

    /**
     * Only created after the camera and storage permissions are granted. Until then it stays null,
     * and onActivityResult has nothing to forward to.
     */
    private PhotoUploadHelper mUpload1;

    /**
     * These hold the values sent by modifyProfile. setParams seeds them from a CustomerModel, and
     * the pickers overwrite them. sex holds the code "male" or "female", not the displayed text.
     * nationality holds the country's display name, which is not sent.
     */
    private String avatarId, nickname, sex, birthday, nationality, ocupation;

    /**
     * Built once in bindUI; its initPopLayout override fills each of the three popup layouts.
     */
    PopWindowUtil mPopWindowUtil;

    /**
     * Sent to the server as "country". Only a pick in the country popup sets it, since setParams
     * fills nationality but leaves this field untouched.
     */
    private String nationalityCode;

    /**
     * Taken from the launching intent. When non-empty, the screen acts as a required profile step:
     * it skips the initial fetch, and back or a successful save opens MainActivity.
     */
    private String type;

    /**
     * ButterKnife.bind must run after setContentView and before setParams, because setParams
     * writes into the bound views. bindUI and listenerUI come after it so that the popup helper
     * exists before any row can be clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        ButterKnife.bind(this);
        initMyActionBar(getString(R.string.title_mineinfo));

        // Fills the form at once from the locally held user, so it is not blank while the server
        // fetch runs.
        CustomerModel customerModel = (CustomerModel) CurrentUserManager
                .getCurrentUser();
        setParams(customerModel);
        bindUI();
        listenerUI();

        // With no "type" extra, the profile is fetched with the loading dialog shown. With one, it
        // shows a prompt toast and keeps the cached values.
        type = getIntent().getStringExtra("type");
        if (StrUtil.isEmpty(type)) {
            getProfile(true);
        } else {
            ToastUtil.show(mContext, "请完善个人资料!");
        }
    }

    /**
     * 标题栏
     */
    protected void initMyActionBar(String title) {
        // The back arrow goes through the same type check as the system back key, so both leave
        // the screen the same way.
        TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        ImageView actionbar_back = (ImageView) findViewById(R.id.actionbar_back);
        actionbar_title.setText(title);

        actionbar_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                judgeTypeToIntentAction();
            }

        });

    }

    /**
     * With a non-empty type, this starts MainActivity without calling finish, so this activity
     * stays in the back stack. Otherwise it just finishes, with the slide animation from the
     * finish override.
     */
    private void judgeTypeToIntentAction() {
        if (!StrUtil.isEmpty(type)) {
            LogUtil.e("!isEmpty", "!isEmpty");
            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);

        } else {
            LogUtil.e("isEmpty", "isEmpty");
            finish();
        }
    }

    /**
     * Replaces the default back behaviour completely; super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        judgeTypeToIntentAction();

    }

    /**
     * 绑定弹出窗口
     */
    private void bindUI() {
        /************************** pop layout ********************/
        mPopWindowUtil = new PopWindowUtil() {

            // Fills the popup's content by layout id. Country and job lists are parsed from the
            // cache each time, so they reflect whatever list was stored last. Each pick writes the
            // shared field, updates the matching text view and hides the popup.
            @Override
            public void initPopLayout(final int layout, View popView) {
                switch (layout) {
                    case R.layout.pop_country:
                        ListView countryListView = (ListView) popView
                                .findViewById(R.id.pop_country_list);
                        // parseCountryData reads COUNTRY_LIST straight from the cache; onClick and
                        // getCountryList open this popup only after that entry is non-null.
                        final List<Country> countryList = parseCountryData();
                        if (countryList != null) {
                            CountryAdapter countryAdapter = new CountryAdapter(
                                    countryList, MyInfoActivity.this.mContext);
                            countryListView.setAdapter(countryAdapter);
                            countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {
                                    // Both values come from the same tapped row. The name is
                                    // displayed, and the code is what modifyProfile sends as
                                    // "country".
                                    nationality = countryList.get(position)
                                            .getName();
                                    nationalityCode = countryList.get(position)
                                            .getCode();
                                    myinfoCountryText.setText(nationality);
                                    hidePop();
                                }

                            });
                        }
                        break;
                    case R.layout.pop_job:
                        ListView jobListView = (ListView) popView
                                .findViewById(R.id.pop_job_list);
                        final List<Job> jobList = parseJobData();
                        if (jobList != null) {
                            JobAdapter jobAdapter = new JobAdapter(jobList,
                                    MyInfoActivity.this.mContext);
                            jobListView.setAdapter(jobAdapter);
                            jobListView
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> parent,
                                                View view, int position,
                                                long id) {
                                            // Only the occupation name is kept; Job entries carry
                                            // no separate code.
                                            ocupation = jobList.get(position)
                                                    .getName();
                                            myinfoJobText.setText(ocupation);
                                            hidePop();
                                        }

                                    });
                        }
                        break;

                    case R.layout.pop_sex:
                        LogUtil.error("sex", "sex");
                        TextView man = (TextView) popView
                                .findViewById(R.id.pop_sex_man);
                        man.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myinfoSexText.setText(MyInfoActivity.this.getString(R.string.pop_man));
                                // The view shows the localized label while the field keeps the
                                // code "male", which is what the save request sends.
                                sex = "male";
                                hidePop();
                            }
                        });

                        TextView women = (TextView) popView
                                .findViewById(R.id.pop_sex_women);
                        women.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                myinfoSexText
                                        .setText(MyInfoActivity.this.getString(R.string.pop_women));
                                sex = "female";
                                hidePop();
                            }
                        });

                        break;
                }
            }
        };
    }

    /**
     * Registers the activity as the listener for every clickable row, sending each through
     * onClick's switch by id.
     */
    private void listenerUI() {
        myinfoHeadimg.setOnClickListener(this);
        save.setOnClickListener(this);
        sexRl.setOnClickListener(this);
        birthdayRl.setOnClickListener(this);
        nationalityRl.setOnClickListener(this);
        jobRl.setOnClickListener(this);
    }

    /**
     * isShowToast only controls whether the loading dialog is shown; each callback dismisses it
     * either way. On success the response goes through LoginUtil.changeUserProfile, and the
     * CustomerModel it returns refills both the form and the shared fields.
     */
    private void getProfile(boolean isShowToast) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        String method = "/rest/business/user/profile.do?method=getProfile";
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                method, null, new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        // A server-reported failure shows its error message, while an exception in
                        // onFailure closes the dialog without any message.
                        if (response.isSuccess()) {
                            CustomerModel customerModel = LoginUtil
                                    .getInstance().changeUserProfile(response);
                            setParams(customerModel);
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();

                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();

                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Overwrites every shared field, so calling it after the fetch discards any picks made while
     * the request was in flight. nationalityCode is not touched here.
     */
    private void setParams(CustomerModel customerModel) {
        avatarId = customerModel.getAvatar_id();
        nickname = customerModel.getPerson_name();
        // The sex code comes from VerifyValidUtil.getSex(), not from customerModel. For example,
        // if that returns the R.string.female text the code is "female", and any other value,
        // including an unrelated string, gives "male".
        sex = VerifyValidUtil.getSex().equals(mContext.getString(R.string.female)) ? "female"
                        : "male";
        birthday = customerModel.getBirthday();
        nationality = customerModel.getCountry();
        ocupation = customerModel.getOccupation();
        myinfoNicknameText.setText(customerModel.getPerson_name());
        // With an avatar id, the thumbnail URL is built from it and loaded round-cornered. With an
        // empty one, the default head drawable is set, so a previous image does not linger.
        if (!StrUtil.isEmpty(customerModel.getAvatar_id()))
            ImageLoadUtil.displayRoundCornerImage(UrlConstants
                    .getImageThumbUrl(customerModel.getAvatar_id()),
                    myinfoHeadimg);
        else
            myinfoHeadimg.setImageResource(R.mipmap.default_head);
        myinfoBirthdayText
                .setText(StrUtil.isEmpty(customerModel.getBirthday()) ? ""
                        : customerModel.getBirthday());
        // Uses the same getSex comparison as the code above it, so the displayed label and the
        // stored sex code always agree.
        myinfoSexText
                .setText(VerifyValidUtil.getSex().equals(
                        mContext.getString(R.string.female)) ? mContext
                        .getString(R.string.pop_women) : mContext
                        .getString(R.string.pop_man));
        myinfoJobText
                .setText(StrUtil.isEmpty(customerModel.getOccupation()) ? ""
                        : customerModel.getOccupation());
        myinfoCountryText
                .setText(StrUtil.isEmpty(customerModel.getCountry()) ? ""
                        : customerModel.getCountry());
    }

    /**
     * Sends the same profile request as getProfile but only passes the response to
     * LoginUtil.changeUserProfile; the form and shared fields are left as they are. It is called
     * after a successful save with false, so no dialog is shown, though the callbacks still
     * dismiss one.
     */
    private void getProfile2(boolean isShowToast) {
        if (isShowToast) {
            mLoadingDialog.showDialog();
        }
        String method = "/rest/business/user/profile.do?method=getProfile";
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                method, null, new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            LoginUtil.getInstance()
                                    .changeUserProfile(response);
                            mLoadingDialog.dismiss();
                        } else {
                            mLoadingDialog.dismiss();

                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();

                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Handles all six rows registered in listenerUI. The avatar goes through a permission request,
     * and the pickers open popups or a date dialog. Save validates and then submits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myinfo_headimg:
                // Both storage and camera permission are requested together; the upload helper is
                // built only in onGranted.
                Acp.getInstance(mContext).request(
                        new AcpOptions.Builder()
                                .setPermissions(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA)
                                .build(), new AcpListener() {

                            @Override
                            public void onGranted() {
                                // A new helper is created on every grant, replacing the previous
                                // one, and onActivityResult forwards to whichever is current.
                                mUpload1 = new PhotoUploadHelper(
                                        (Activity) mContext,
                                        new PhotoUploadHelper.UploadCallback() {

                                            @Override
                                            public void success(JSONObject obj) {
                                                // Only the server resource id is kept as avatarId.
                                                // If the response has no "resourceId", optString
                                                // gives an empty string, and that empty id is used
                                                // for the thumbnail URL as it stands.
                                                avatarId = obj
                                                        .optString("resourceId");
                                                ImageLoadUtil
                                                        .displayRoundCornerImage(
                                                                UrlConstants
                                                                        .getImageThumbUrl(avatarId),
                                                                myinfoHeadimg);
                                                ToastUtil.show(mContext,
                                                        "操作成功");
                                            }

                                            @Override
                                            public void failed(String message) {
                                                ToastUtil.show(mContext, "操作失败");
                                            }
                                        });
                                mUpload1.showUploadSelectDialog(
                                        getString(R.string.apply_headimg),
                                        false, 1, 1, true);
                            }

                            // The toast lists the permission names that were refused; nothing else
                            // changes.
                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.show(MApplication.getInstance(),
                                        "请打开" + permissions.toString() + "权限");
                            }
                        });

                break;
            case R.id.sex_rl:
                // The sex popup is sized to full width and to a height from
                // R.dimen.pop_sex_height, and is then shown from the bottom, anchored on the
                // container.
                mPopWindowUtil.getPopupWindowInstance(R.layout.pop_sex,
                        mContext, LayoutParams.MATCH_PARENT, mContext
                                .getResources().getDimensionPixelSize(
                                        R.dimen.pop_sex_height));
                mPopWindowUtil.showBottomPop(container);
                break;
            case R.id.birthday_rl:
                // A new picker is built on each tap. It is not seeded from the stored birthday; it
                // opens on today's date.
                DatePicker picker = new DatePicker(this);
                Calendar curCalendar = Calendar.getInstance();
                // The allowed years run from a hundred years back up to the current year. For
                // example, if the current year is Y, the range is Y-100 to Y.
                picker.setRange(curCalendar.get(Calendar.YEAR) - 100,
                        curCalendar.get(Calendar.YEAR));
                picker.setSelectedItem(curCalendar.get(Calendar.YEAR),
                        curCalendar.get(Calendar.MONTH),
                        curCalendar.get(Calendar.DAY_OF_MONTH));
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {

                    @Override
                    public void onDatePicked(String year, String month,
                            String day) {
                        ToastUtil.show(mContext, year + "-" + month + "-" + day);
                        // The birthday string is joined with dashes from the three strings exactly
                        // as the picker gives them. The code does no further padding or checking.
                        birthday = year + "-" + month + "-" + day;
                        myinfoBirthdayText.setText(birthday);
                    }
                });
                picker.show();
                break;
            case R.id.nationality_rl:
                // On first use, the country list is fetched, and getCountryList opens the popup
                // once the list is cached. Later taps open it straight from the cache without a
                // request.
                if (CacheManager.getPublicDataCache().getCache("COUNTRY_LIST") == null) {
                    getCountryList();
                } else {
                    mPopWindowUtil.getPopupWindowInstance(R.layout.pop_country,
                            mContext, LayoutParams.MATCH_PARENT, mContext
                                    .getResources().getDimensionPixelSize(
                                            R.dimen.pop_date_height));
                    mPopWindowUtil.showBottomPop(container);
                }
                break;
            case R.id.job_rl:
                // Same lazy pattern as countries: a fetch under JOB_LIST on first use, then direct
                // opening.
                if (CacheManager.getPublicDataCache().getCache("JOB_LIST") == null) {
                    getJobList();
                } else {
                    mPopWindowUtil.getPopupWindowInstance(R.layout.pop_job,
                            mContext, LayoutParams.MATCH_PARENT, mContext
                                    .getResources().getDimensionPixelSize(
                                            R.dimen.pop_date_height));
                    mPopWindowUtil.showBottomPop(container);
                }
                break;

            case R.id.save:
                // The nickname is read from the EditText only at save time; typing does not update
                // the field.
                nickname = Tools.getTextValue(myinfoNicknameText);
                // Save is refused when the nickname is empty, and when at least one of avatar,
                // birthday, sex or occupation is empty and no country has been picked. A picked
                // country code lets the request through with those fields empty, and with all
                // five filled it goes through without one.
                if (TextUtils.isEmpty(nickname) || (StrUtil.isEmpty(avatarId)
                        || StrUtil.isEmpty(birthday) || StrUtil.isEmpty(sex)
                        || StrUtil.isEmpty(ocupation))
                        && StrUtil.isEmpty(nationalityCode)) {
                    // An empty nickname takes priority over the other missing-field message, since
                    // it is checked first.
                    if (TextUtils.isEmpty(nickname)) {
                        ToastUtil.show(mContext, "昵称不能为空");
                    } else {
                        ToastUtil.show(mContext, "请修改后再提交");
                    }
                } else {
                    modifyProfile();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Shows the loading dialog and posts all six profile values. On success it mirrors the
     * nickname to the ECDevice IM SDK, refreshes the stored profile, and, for the required-step
     * flow, opens MainActivity.
     */
    private void modifyProfile() {
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        // country is filled from nationalityCode, not nationality, so the server gets the code
        // from the country popup or no code at all if nothing was picked.
        param.append("avatarId", avatarId).append("personName", nickname)
                .append("country", nationalityCode).append("birthday", birthday)
                .append("sex", sex).append("occupation", ocupation);
        String method = "/rest/business/user/profile.do?method=modifyProfile";
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                method, param.toHashMap(), new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (null != response) {
                            LogUtil.error("response",
                                    response.isSuccess() + "");
                            if (response.isSuccess()) {
                                // The nickname is pushed only when the IM SDK is already
                                // initialized; the completion listener ignores its result.
                                if (ECDevice.isInitialized()) {
                                    PersonInfo p = new PersonInfo();
                                    p.setNickName(nickname);
                                    ECDevice.setPersonInfo(p,
                                            new ECDevice.OnSetPersonInfoListener() {

                                                @Override
                                                public void onSetPersonInfoComplete(
                                                        ECError ecError,
                                                        int code) {
                                                }
                                            });
                                }

                                // On success the dialog is not dismissed here; onComplete closes
                                // it.
                                getProfile2(false);
                                // As with back navigation, MainActivity is started without
                                // finishing this screen.
                                if (!StrUtil.isEmpty(type)) {
                                    Intent intent = new Intent(mContext,
                                            MainActivity.class);
                                    startActivity(intent);
                                }
                                ToastUtil.show(mContext, "用户信息修改成功");
                            } else {
                                // With an error message, the server's message is shown. When it is
                                // empty, a fixed failure text is used instead.
                                mLoadingDialog.dismiss();
                                ToastUtil.show(
                                        mContext,
                                        StringUtils
                                                .isEmpty(response
                                                        .getErrorMessage()) ? "用户信息修改失败"
                                                : response.getErrorMessage());
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "用户信息修改失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();

                        ToastUtil.show(mContext, "用户信息修改失败");
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Fetches the occupation list, converts the data object into a ListModel, stores it under
     * JOB_LIST, and then opens the job popup. The next tap finds the cache filled and opens the
     * popup without a request.
     */
    private void getJobList() {
        mLoadingDialog.showDialog();
        String method = "/rest/baseinfo.do?method=getOccupationList";
        RequestHelper.sendAsyncRequest(this, method, null,
                new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (null != response) {
                            if (response.isSuccess()) {
                                JSONObject dataObject = response.getDataObject();
                                LogUtil.error("response",
                                        dataObject.toString() + "");
                                // The whole ListModel is cached; parseJobData later reads only its
                                // getList string as a JSON array.
                                ListModel listModel = JSONUtil.fromJSON(
                                        dataObject, ListModel.class);
                                CacheManager.getPublicDataCache().putCache(
                                        "JOB_LIST", listModel);
                                // The popup is opened only when the cache read-back is non-null,
                                // so a failed conversion leaves no popup and the next tap fetches
                                // again.
                                if (CacheManager.getPublicDataCache().getCache(
                                        "JOB_LIST") != null) {
                                    LogUtil.error("job", ((ListModel) CacheManager
                                            .getPublicDataCache().getCache(
                                                    "JOB_LIST")).getList()
                                            + "");
                                    mPopWindowUtil.getPopupWindowInstance(
                                            R.layout.pop_job, mContext,
                                            LayoutParams.MATCH_PARENT,
                                            mContext.getResources()
                                                    .getDimensionPixelSize(
                                                            R.dimen.pop_date_height));
                                    mPopWindowUtil.showBottomPop(container);

                                }
                                mLoadingDialog.dismiss();

                            } else {
                                mLoadingDialog.dismiss();
                                ToastUtil.show(
                                        mContext,
                                        StringUtils
                                                .isEmpty(response
                                                        .getErrorMessage()) ? "获取国家列表失败"
                                                : response.getErrorMessage());
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "获取国家列表失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "获取国家列表失败");
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Mirrors getJobList for countries: fetch, convert to ListModel, cache under COUNTRY_LIST,
     * then open the country popup from the cache.
     */
    private void getCountryList() {
        mLoadingDialog.showDialog();
        String method = "/rest/baseinfo.do?method=getCountryList";
        RequestHelper.sendAsyncRequest(this, method, null,
                new RequestCallback() {

                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (null != response) {
                            LogUtil.error("response",
                                    response.isSuccess() + "");
                            if (response.isSuccess()) {
                                JSONObject dataObject = response.getDataObject();
                                ListModel listModel = new ListModel();
                                listModel = JSONUtil.fromJSON(dataObject,
                                        ListModel.class);
                                CacheManager.getPublicDataCache().putCache(
                                        "COUNTRY_LIST", listModel);
                                if (CacheManager.getPublicDataCache().getCache(
                                        "COUNTRY_LIST") != null) {
                                    LogUtil.error("country", ((ListModel) CacheManager
                                            .getPublicDataCache().getCache(
                                                    "COUNTRY_LIST")).getList()
                                            + "");
                                    mPopWindowUtil.getPopupWindowInstance(
                                            R.layout.pop_country, mContext,
                                            LayoutParams.MATCH_PARENT,
                                            mContext.getResources()
                                                    .getDimensionPixelSize(
                                                            R.dimen.pop_date_height));
                                    mPopWindowUtil.showBottomPop(container);
                                }
                                mLoadingDialog.dismiss();
                            } else {
                                mLoadingDialog.dismiss();
                                ToastUtil.show(
                                        mContext,
                                        StringUtils
                                                .isEmpty(response
                                                        .getErrorMessage()) ? "获取国家列表失败"
                                                : response.getErrorMessage());
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "获取国家列表失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "获取国家列表失败");
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * Turns the cached COUNTRY_LIST string into Country objects. It needs that cache entry to be
     * present. An empty string gives an empty list. On a JSONException, parsing stops and the
     * entries read so far are returned.
     */
    private List<Country> parseCountryData() {
        JSONArray jsonArray = null;
        List<Country> countryList = new ArrayList<Country>();
        String countryData = ((ListModel) CacheManager.getPublicDataCache()
                .getCache("COUNTRY_LIST")).getList();
        LogUtil.error("parseCountryData", "||" + countryData);
        // Each array element must be an object with both the ParseParams.P_CODE and P_NAME keys.
        // getString throws if one is missing, which ends the loop at that element.
        if (!StrUtil.isEmpty(countryData)) {
            try {
                jsonArray = new JSONArray(countryData);
                // For example, an array of three well-formed objects gives three Country entries,
                // in array order. If the second lacks a name, only the first is returned.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Country country = new Country(jsonObject
                            .getString(ParseParams.P_CODE), jsonObject
                            .getString(ParseParams.P_NAME), "");
                    countryList.add(country);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return countryList;
    }

    /**
     * Same parsing as parseCountryData, but over JOB_LIST, and only the P_NAME value is read for
     * each Job.
     */
    private List<Job> parseJobData() {
        JSONArray jsonArray = null;
        List<Job> countryList = new ArrayList<Job>();
        String countryData = ((ListModel) CacheManager.getPublicDataCache()
                .getCache("JOB_LIST")).getList();
        LogUtil.error("parseJobData", "||" + countryData);
        if (!StrUtil.isEmpty(countryData)) {
            try {
                jsonArray = new JSONArray(countryData);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Job country = new Job(jsonObject
                            .getString(ParseParams.P_NAME));
                    countryList.add(country);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return countryList;
    }

    /**
     * Camera and gallery results reach PhotoUploadHelper only through this forward; before any
     * permission grant, mUpload1 is null and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mUpload1 != null) {
            mUpload1.doActResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every exit through finish, including back and judgeTypeToIntentAction, uses the left-in,
     * right-out slide.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    /**
     * After the base class is destroyed, this clears the bound views, the helpers, the picked
     * values and mContext, so the destroyed activity keeps no references to them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        container = null;
        myinfoHeadimg = null;
        myinfoNicknameText = null;
        myinfoSexText = null;
        sexRl = null;
        myinfoBirthdayText = null;
        birthdayRl = null;
        myinfoCountryText = null;
        nationalityRl = null;
        myinfoJobText = null;
        myinfoMaininfoLl = null;
        save = null;
        jobRl = null;
        mUpload1 = null;
        avatarId = null;
        nickname = null;
        sex = null;
        birthday = null;
        nationality = null;
        ocupation = null;
        mPopWindowUtil = null;
        nationalityCode = null;
        type = null;
        mContext = null;
    }
}
