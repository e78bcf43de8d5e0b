/*
 * Collects identity-document details for a translator application and submits them, together with
 * personal and professional data received from the previous screen through the intent. onCreate
 * runs initParams, getIntentParams, bindUI and listenerUI in that order, and getIntentParams
 * prefills the ID fields when reviewStatus is "0" or "100". The user picks an ID type from a
 * bottom popup, types a number and uploads one or two photos through PhotoUploadHelper. selectPic
 * tells onActivityResult which upload helper gets the returned result. certType, certPics0 and
 * certPics1 are shared state: the prefill, the popup and the upload callbacks write them, and the
 * submit validation and tranerApply read them, with reviewStatus choosing between a new
 * application and a profile change.
 */
package com.lorretec.gt.app.ui.tranerapply;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.MApplication;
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
import com.lorretec.gt.app.ui.common.ActivityManager;
import com.lorretec.gt.app.ui.common.upload.PhotoUploadHelper;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.PopWindowUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.util.permission.Acp;
import com.lorretec.gt.app.ui.util.permission.AcpListener;
import com.lorretec.gt.app.ui.util.permission.AcpOptions;
import com.lorretec.gt.app.ui.widget.MyCertImage;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类: TranerApply2Activity
 * 描述: 译员申请
 */

public class TranerApply2Activity extends BaseFragmentStatusBarActivity implements View.OnClickListener {

    /**
     * Bottom popup helper created in bindUI. Its initPopLayout override wires the ID-type choices,
     * and onClick builds the popup and shows it over tranerapply_container.
     */
    PopWindowUtil mPopWindowUtil;

    @Bind(R.id.trannerapply_apply) TextView trannerapplyApply;
    @Bind(R.id.tranerapply_container) RelativeLayout tranerapply_container;
    @Bind(R.id.trannerapply_IDType) TextView trannerapplyIDType;
    @Bind(R.id.trannerapply_IDType_arrow) RelativeLayout trannerapplyIDTypeArrow;
    @Bind(R.id.trannerapply_IDNum) EditText trannerapplyIDNum;

    /**
     * One upload helper per photo slot. Each is created anew on every tap once permissions are
     * granted, and onActivityResult forwards results to the one that selectPic points at.
     */
    private PhotoUploadHelper mUpload0;
    private PhotoUploadHelper mUpload1;
    @Bind(R.id.apply_photo_0) MyCertImage applyPhoto0;
    @Bind(R.id.apply_photo_1) MyCertImage applyPhoto1;

    /**
     * Slot being picked: 0 for the ID front or the passport photo, 1 for the ID back. It is set on
     * tap, before the permission request, so it already names the right slot when the result comes
     * back.
     */
    private int selectPic;
    @Bind(R.id.apply_photo_0_tv) TextView applyPhoto0Tv;
    @Bind(R.id.apply_photo_1_tv) TextView applyPhoto1Tv;

    private String personName;
    private String phoneNumber;
    private String sex;
    private String nationality;
    private String birthday;
    private String city;

    /**
     * Holds the displayed label of the chosen type, pop_idcard or pop_passport, not a code. The
     * hint logic and validation compare it against those string resources, and this same text is
     * submitted.
     */
    private String certType;
    private String certNumber;
    /**
     * Server resource ids of the uploaded photos, taken from the upload response's resourceId.
     * Submit treats an empty value as a missing photo.
     */
    private String certPics0;
    private String certPics1;

    private String countryCode;
    private String countryName;
    private String specialty;
    private String workTime;
    private String occupation;

    /**
     * Language codes supplied by the caller. tranerApply sends each one as an indexed parameter.
     */
    private ArrayList<String> languageCode;
    private ArrayList<String> languageName;

    /**
     * Status string from the intent. "0" and "100" turn on the prefill of the ID fields, and "-1"
     * selects the new-application endpoint in tranerApply.
     */
    private String reviewStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranerapply2);
        // Binding must follow setContentView so the layout's views exist. getIntentParams writes
        // to those views, so it has to come after this call.
        ButterKnife.bind(this);

        initActionBar(getString(R.string.title_baseinfo));

        // initParams must run before getIntentParams. It resets the photo ids to empty, and
        // getIntentParams may then overwrite them with prefilled ids; run in reverse, the prefill
        // would be wiped.
        initParams();
        getIntentParams();
        bindUI();
        listenerUI();
    }

    /**
     * 功能描述：加载参数
     */
    private void initParams() {
        // Start on the first slot with no photo ids, so submit keeps asking for uploads until the
        // callbacks fill them.
        selectPic = 0;
        certPics0 = "";
        certPics1 = "";
    }

    /**
     * 功能描述：获取前一个页面传递的参数
     */
    private void getIntentParams() {
        // An extra the caller did not put in leaves its field null.
        personName = getIntent().getStringExtra("personName");
        phoneNumber = getIntent().getStringExtra("phoneNumber");
        sex = getIntent().getStringExtra("sex");
        nationality = getIntent().getStringExtra("nationality");
        birthday = getIntent().getStringExtra("birthday");
        city = getIntent().getStringExtra("city");

        countryCode = getIntent().getStringExtra("countryCode");
        specialty = getIntent().getStringExtra("specialty");
        workTime = getIntent().getStringExtra("workTime");
        occupation = getIntent().getStringExtra("occupation");
        // The caller must supply this list, since tranerApply iterates it without a null check.
        languageCode = getIntent().getStringArrayListExtra("languageCode");

        // reviewStatus is compared right away, so every caller has to pass it.
        reviewStatus = getIntent().getStringExtra("reviewStatus");
        // For these two statuses the earlier ID data is passed back in and shown, so the user
        // edits it rather than entering it again. The prefilled photo ids also satisfy the submit
        // checks without a new upload.
        if (reviewStatus.equals("0") || reviewStatus.equals("100")) {
            certType = getIntent().getStringExtra("certType");
            certNumber = getIntent().getStringExtra("certNumber");
            certPics0 = getIntent().getStringExtra("certPics0");
            certPics1 = getIntent().getStringExtra("certPics1");

            trannerapplyIDType.setText(certType);
            // Called after certType is read, because it shows or hides the second photo slot
            // according to that label.
            judgeShowHintText();
            trannerapplyIDNum.setText(certNumber);
            // Thumbnails are built from the stored resource ids through getImageThumbUrl, the same
            // path the upload callbacks use.
            ImageLoadUtil.displayImage12(UrlConstants.getImageThumbUrl(certPics0), applyPhoto0);
            ImageLoadUtil.displayImage12(UrlConstants.getImageThumbUrl(certPics1), applyPhoto1);
        }
    }

    /**
     * 功能描述：判断显示证件提示语
     */
    private void judgeShowHintText() {
        // In either status group, an ID card shows the second slot and its label and titles the
        // two photos front and back. A passport hides the second slot and its label and retitles
        // the first. A certType matching neither label changes no view.
        if (reviewStatus.equals("100") || reviewStatus.equals("0")) {
            if (certType.equals(getString(R.string.pop_idcard))) {
                applyPhoto1.setVisibility(View.VISIBLE);
                applyPhoto1Tv.setVisibility(View.VISIBLE);
                applyPhoto0Tv.setText(getString(R.string.apply_idcard_photo_0));
                applyPhoto1Tv.setText(getString(R.string.apply_idcard_photo_1));
            } else if (certType.equals(getString(R.string.pop_passport))) {
                // A passport needs one photo, so slot 1 and its label are hidden. certPics1 keeps
                // any earlier value and is still sent by tranerApply.
                applyPhoto1.setVisibility(View.GONE);
                applyPhoto0Tv.setVisibility(View.VISIBLE);
                applyPhoto1Tv.setVisibility(View.GONE);
                applyPhoto0Tv.setText(getString(R.string.apply_passport_photo));
            }
        } else {
            if (certType.equals(getString(R.string.pop_idcard))) {
                applyPhoto1.setVisibility(View.VISIBLE);
                applyPhoto1Tv.setVisibility(View.VISIBLE);
                applyPhoto0Tv.setText(getString(R.string.apply_idcard_photo_0));
                applyPhoto1Tv.setText(getString(R.string.apply_idcard_photo_1));
            } else if (certType.equals(getString(R.string.pop_passport))) {
                applyPhoto1.setVisibility(View.GONE);
                applyPhoto0Tv.setVisibility(View.VISIBLE);
                applyPhoto1Tv.setVisibility(View.GONE);
                applyPhoto0Tv.setText(getString(R.string.apply_passport_photo));
            }
        }

    }

    /**
     * 功能描述：初始化界面
     */
    private void bindUI() {
        // The override reacts only to the pop_idtype layout. Any other layout id gets no listeners
        // here.
        mPopWindowUtil = new PopWindowUtil() {
            @Override
            public void initPopLayout(int layout,View popView) {
                switch (layout) {
                    case R.layout.pop_idtype:
                        TextView idcard = (TextView) popView.findViewById(R.id.pop_idtype_idcard);
                        idcard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Store the label, show it, rearrange the photo slots for the new
                                // type, then close the popup. Both choices follow this same order.
                                certType = getString(R.string.pop_idcard);
                                trannerapplyIDType.setText(getString(R.string.pop_idcard));
                                judgeShowHintText();
                                hidePop();
                            }
                        });

                        TextView passport = (TextView) popView.findViewById(R.id.pop_idtype_passport);
                        passport.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                certType = getString(R.string.pop_passport);
                                trannerapplyIDType.setText(getString(R.string.pop_passport));
                                judgeShowHintText();
                                hidePop();
                            }
                        });
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * 功能描述：点击监听
     */
    private void listenerUI() {
        // The activity handles all four clicks itself, and onClick dispatches on the view id.
        trannerapplyIDTypeArrow.setOnClickListener(this);
        applyPhoto0.setOnClickListener(this);
        applyPhoto1.setOnClickListener(this);
        trannerapplyApply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trannerapply_apply:   //申请
                // Checks run in form order and stop at the first gap with a toast: type, number,
                // first photo, then the back photo only for an ID card. Example: a passport with a
                // number and one photo id passes all four, while an ID card with only the front
                // photo stops at the last check.
                if (StrUtil.isEmpty(certType)) {
                    ToastUtil.show(mContext, "请选择证件类型");
                    return;
                }
                // The number is read from the field at submit time, which replaces any prefilled
                // certNumber.
                certNumber = Tools.getTextValue(trannerapplyIDNum);
                if (StrUtil.isEmpty(certNumber)) {
                    ToastUtil.show(mContext, "请输入证件号码");
                    return;
                }
                if (StrUtil.isEmpty(certPics0)) {
                    if (certType.equals(getString(R.string.pop_idcard))) {
                        ToastUtil.show(mContext, "请上传身份证正面");
                    } else {
                        ToastUtil.show(mContext, "请上传护照照片");
                    }
                    return;
                }

                if (certType.equals(getString(R.string.pop_idcard)) && StrUtil.isEmpty(certPics1)) {
                    ToastUtil.show(mContext, "请上传身份证反面");
                    return;
                }
                tranerApply();
                break;

            case R.id.trannerapply_IDType_arrow:    //选择证件类型
                // The popup is built on each tap at full width and at the pop_date_height
                // dimension, then shown at the bottom of the container.
                mPopWindowUtil.getPopupWindowInstance(R.layout.pop_idtype, mContext, LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
                mPopWindowUtil.showBottomPop(tranerapply_container);
                break;

            case R.id.apply_photo_0:    //上传图片，申请

                // selectPic is set before the type check, so even a rejected tap moves the slot to
                // 0.
                selectPic = 0;
                // The first slot's dialog title depends on the ID type, so a type must be chosen
                // first. The second slot has no such check.
                if (StrUtil.isEmpty(certType)) {
                    ToastUtil.show(mContext, "请选择证件类型");
                    return;
                }
                // Storage and camera permissions are requested on every tap. The upload helper is
                // created only once they are granted.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mUpload0 = new PhotoUploadHelper((Activity) mContext,
                                        new PhotoUploadHelper.UploadCallback() {
                                            @Override
                                            public void success(JSONObject jsonObject) {
                                                // optString yields an empty string when resourceId
                                                // is absent, and submit treats that as no photo.
                                                certPics0 = jsonObject.optString("resourceId");
                                                // INVISIBLE rather than GONE hides the slot's label
                                                // but keeps its space, so the layout does not shift.
                                                applyPhoto0Tv.setVisibility(View.INVISIBLE);
                                                ImageLoadUtil.displayImage12(UrlConstants.getImageThumbUrl(certPics0), applyPhoto0);
                                                ToastUtil.show(mContext, "操作成功");
                                            }

                                            @Override
                                            public void failed(String errMessage) {
                                                ToastUtil.show(mContext, "操作失败");
                                            }
                                        });
                                if (certType.equals(getString(R.string.pop_idcard))) {
                                    // Only the dialog title follows the ID type. The other
                                    // arguments are the same for both slots.
                                    mUpload0.showUploadSelectDialog(getString(R.string.apply_idcard_photo_0), false, 1, 2, true);
                                } else {
                                    mUpload0.showUploadSelectDialog(getString(R.string.apply_passport_photo), false, 1, 2, true);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // Lists the denied permissions in the toast. No helper is created,
                                // so a later result has nothing new to reach.
                                ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                            }
                        }
                );
                break;

            case R.id.apply_photo_1:    //上传图片，申请
                // Unlike slot 0 there is no type check here, and the dialog always uses the
                // ID-back title.
                selectPic = 1;
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                mUpload1 = new PhotoUploadHelper((Activity) mContext,
                                        new PhotoUploadHelper.UploadCallback() {
                                            @Override
                                            public void success(JSONObject jsonObject) {
                                                certPics1 = jsonObject.optString("resourceId");
                                                applyPhoto1Tv.setVisibility(View.INVISIBLE);
                                                ImageLoadUtil.displayImage12(UrlConstants.getImageThumbUrl(certPics1), applyPhoto1);
                                                ToastUtil.show(mContext, "操作成功");
                                            }

                                            @Override
                                            public void failed(String errMessage) {
                                                ToastUtil.show(mContext, "操作失败");
                                            }
                                        });
                                mUpload1.showUploadSelectDialog(getString(R.string.apply_idcard_photo_1), false, 1, 2, true);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                ToastUtil.show(MApplication.getInstance(), "请打开" + permissions.toString() + "权限");
                            }
                        }
                );
                break;

        }
    }

    /**
     * Only RESULT_OK results are forwarded, and only to the helper of the slot tapped last; a
     * cancelled pick changes nothing. Example: tapping slot 1 sets selectPic to 1, so the result
     * goes to mUpload1 even if mUpload0 also exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (selectPic == 0 && mUpload0 != null) {
                LogUtil.error("0","0");
                mUpload0.doActResult(requestCode, resultCode, data);
            } else if (selectPic == 1 && mUpload1 != null) {
                LogUtil.error("1","1");
                mUpload1.doActResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 功能描述：获取语种列表
     */
    private void getLanguageList() {
        // Fetches the language list, stores it in the public data cache under LANGUAGE_LIST, and
        // opens the pop_language popup when the cached value reads back non-null. The loading
        // dialog is dismissed on every path, and again in onComplete.
        mLoadingDialog.show();
        RequestHelper.sendAsyncRequest(this, "/rest/baseinfo.do?method=getLanguageList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                if (entity != null) {
                    LogUtil.error("response", "" + entity.isSuccess());
                    if (entity.isSuccess()) {
                        JSONObject dataObject = entity.getDataObject();
                        ListModel list = JSONUtil.fromJSON(dataObject, ListModel.class);
                        // Caching before the popup opens lets parseLanguageData read the list from
                        // the same key.
                        CacheManager.getPublicDataCache().putCache("LANGUAGE_LIST", list);
                        if (CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST") != null) {
                            LogUtil.error("lan", "" + ((ListModel) CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST")).getList());
                            mPopWindowUtil.getPopupWindowInstance(R.layout.pop_language, mContext, LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
                            mPopWindowUtil.showBottomPop(tranerapply_container);
                        }
                        mLoadingDialog.dismiss();
                    } else {
                        mLoadingDialog.dismiss();
                        String fastCache = entity.getErrorMessage();
                        ToastUtil.show(mContext, StringUtils.isEmpty(fastCache) ? "获取国家列表失败" : fastCache);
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
     * 功能描述：获取职业列表
     */
    private void getJobList() {
        // Same flow as getLanguageList, for occupations stored under JOB_LIST and shown with the
        // pop_job layout.
        mLoadingDialog.show();
        RequestHelper.sendAsyncRequest(this, "/rest/baseinfo.do?method=getOccupationList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity entity) {
                if (entity != null) {
                    LogUtil.error("response", "" + entity.isSuccess());
                    if (entity.isSuccess()) {
                        JSONObject dataObject = entity.getDataObject();
                        ListModel list = JSONUtil.fromJSON(dataObject, ListModel.class);
                        CacheManager.getPublicDataCache().putCache("JOB_LIST", list);
                        if (CacheManager.getPublicDataCache().getCache("JOB_LIST") != null) {
                            LogUtil.error("job", "" + ((ListModel) CacheManager.getPublicDataCache().getCache("JOB_LIST")).getList());
                            mPopWindowUtil.getPopupWindowInstance(R.layout.pop_job, mContext, LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.pop_date_height));
                            mPopWindowUtil.showBottomPop(tranerapply_container);
                        }
                        mLoadingDialog.dismiss();
                    } else {
                        mLoadingDialog.dismiss();
                        String fastCache = entity.getErrorMessage();
                        ToastUtil.show(mContext, StringUtils.isEmpty(fastCache) ? "获取国家列表失败" : fastCache);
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
     * 功能描述：申请译员
     */
    private void tranerApply() {
        // Every collected field is sent as a form parameter, with the photo ids as certPics[0] and
        // certPics[1] and the country under country.code.
        mLoadingDialog.show();
        RequestParam mRequestParam = ParamBuilder.buildParam();
        mRequestParam.append("personName", personName)
                .append("contactPhone", phoneNumber)
                .append("sex", sex)
                .append("nationality", nationality)
                .append("birthday", birthday)
                .append("city", city)
                .append("certType", certType)
                .append("certNumber", certNumber)
                .append("certPics[0]", certPics0)
                .append("certPics[1]", certPics1)
                .append("specialty", specialty)
                .append("workTime", workTime)
                .append("occupation", occupation)
                .append("country.code", countryCode);
        // Each language becomes an indexed parameter. Example: codes ["en","fr"] give
        // languages[0].code=en and languages[1].code=fr, and an empty list adds none.
        for (int i = 0; i < languageCode.size(); i++) {
            mRequestParam.append("languages[" + i + "].code", languageCode.get(i));
        }
        String url;
        // "-1" submits a new application; any other status submits a profile change with the same
        // parameters.
        if (reviewStatus.equals("-1")) {
            url = "/rest/business/translator/apply.do?method=submitTranslatorApply";
        } else {
            url = "/rest/business/translator/apply.do?method=submitProfileChangeApply";
        }
        RequestHelper.sendAsyncRequest(this, url,
                mRequestParam.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity entity) {
                        if (entity != null) {
                            LogUtil.error("response", "" + entity.isSuccess());
                            if (entity.isSuccess()) {
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.default_hint_apply_success));
                                // On success the TranerApplyActivity instance is closed through
                                // ActivityManager, then this activity finishes.
                                ActivityManager.getInstance().closeActivity(TranerApplyActivity.class);
                                finish();
                                mLoadingDialog.dismiss();
                            } else {
                                mLoadingDialog.dismiss();
                                String fastCache = entity.getErrorMessage();
                                ToastUtil.show(mContext, StringUtils.isEmpty(fastCache) ? "申请失败" : fastCache);
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "申请失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "申请失败");
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 功能描述：解析语种json
     */
    private List<Language> parseLanguageData() {
        // Reads the list cached by getLanguageList, so that key must be filled first; the cached
        // value is cast and read with no null check. Each array element becomes a Language from
        // its code and name with false as the third argument. An empty string gives an empty list,
        // and a JSON error keeps the items parsed before it.
        List<Language> countryList = new ArrayList<Language>();
        String jsonObject = ((ListModel)CacheManager.getPublicDataCache().getCache("LANGUAGE_LIST")).getList();
        LogUtil.error("parseLanguageData", "||" + jsonObject);
        try {
            if (StrUtil.isEmpty(jsonObject)) {
                return countryList;
            } else {
                JSONArray jsonArray = new JSONArray(jsonObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    countryList.add(new Language(object.getString(ParseParams.P_CODE),
                            object.getString(ParseParams.P_NAME), false));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countryList;
    }

    /**
     * 功能描述：解析职业json
     */
    private List<Job> parseJobData() {
        // Same as parseLanguageData but for JOB_LIST, building each Job from the name field only.
        List<Job> countryList = new ArrayList<Job>();
        String jsonObject = ((ListModel)CacheManager.getPublicDataCache().getCache("JOB_LIST")).getList();
        LogUtil.error("parseJobData", "||" + jsonObject);
        try {
            if (StrUtil.isEmpty(jsonObject)) {
                return countryList;
            } else {
                JSONArray jsonArray = new JSONArray(jsonObject);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    countryList.add(new Job(object.getString(ParseParams.P_NAME)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return countryList;
    }

    /**
     * 描述：点击空白区域时隐藏输入法键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Acts only on touch-down, hiding the keyboard when an EditText has focus and the touch
        // falls outside it. The event is always passed on to super, so the tap still reaches its
        // view.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View view = getCurrentFocus();

            if (isHideInput(view, ev)) {

                HideSoftInput(view.getWindowToken());

            }

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 功能描述：判断当前焦点是否是文本框，并且点击位置不是文本框
     */
    private boolean isHideInput(View v, MotionEvent ev) {

        if (v != null && (v instanceof EditText)) {

            // Bounds are the view's position in the window plus its size, and a touch exactly on
            // an edge counts as outside. Example: a field at left 100 with width 200 spans 100 to
            // 300, so x=150 keeps the keyboard and x=300 hides it.
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
                    + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 功能描述：隐藏输入法键盘
     */
    private void HideSoftInput(IBinder token) {

        // A null token means there is no focused view with a window, so nothing is hidden.
        if (token != null) {

            InputMethodManager manager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);

            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish so the closing transition uses the in_from_left and
        // out_from_right animations.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the views, helpers and form values, and nulls mContext at the end. A network or
        // upload callback that arrives after this point finds these fields null.
        mPopWindowUtil = null;
        trannerapplyApply = null;
        tranerapply_container = null;
        trannerapplyIDType = null;
        trannerapplyIDTypeArrow = null;
        trannerapplyIDNum = null;
        mUpload0 = null;
        mUpload1 = null;
        applyPhoto0 = null;
        applyPhoto1 = null;
        selectPic = 0;
        applyPhoto0Tv = null;
        applyPhoto1Tv = null;

        personName = null;
        sex = null;
        nationality = null;
        birthday = null;
        city = null;

        certType = null;
        certNumber = null;
        certPics0 = null;
        certPics1 = null;

        countryCode = null;
        countryName = null;
        specialty = null;
        workTime = null;
        occupation = null;

        languageCode = null;
        languageName = null;

        reviewStatus = null;

        mContext = null;
    }
}
