/*
 * Settings screen: a fixed six-row list pairs each icon with the title at the same position, and a
 * tap on a row is dispatched by position to a version check, feedback, three HTML pages or
 * password change. A separate logout row is shown only while a current uid exists. Tapping it
 * opens a confirm dialog whose confirm button calls logout, which sends the request and, on
 * success, clears the user and hides the row again. The version check goes through the Baidu
 * auto-update SDK: it installs an already downloaded package if there is one, otherwise it
 * downloads one and installs it from UpdateDownloadCallback.
 */
package com.lorretec.gt.app.ui.mine.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.util.LoginUtil;
import com.lorretec.gt.app.ui.util.share.ShareContent;
import com.lorretec.gt.app.ui.util.share.ShareDialog;
import com.lorretec.gt.app.ui.widget.MyUnMoveListView;
import com.lorretec.gt.app.user.CurrentUserManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类名描述 设置界面
 *
 */
public class SetActivity extends BaseFragmentStatusBarActivity {
    /**
     * Package-private rather than private because the binder assigns target.settingLv and
     * target.settingExtRl directly.
     */
    @Bind(R.id.setting_lv)
    MyUnMoveListView settingLv;
    @Bind(R.id.setting_ext_rl)
    RelativeLayout settingExtRl;
    /**
     * Indexed by list position together with titles, so both must keep the same six entries in the
     * same order; a title without an icon would make getView read past the end of this array.
     */
    private int[] icons = {R.mipmap.setting_version,
            R.mipmap.setting_feedback,
            R.mipmap.setting_help,
            R.mipmap.setting_aboutus,
            R.mipmap.t_home_service,
            R.mipmap.setting_modifypwd};
    /**
     * Built in initList; its size is the adapter's row count.
     */
    private List<String> titles;
    private Intent intent;
    /**
     * Kept in a field so the dialog's own confirm listener can cancel it after starting the
     * logout.
     */
    private LoginDialog exitDialog;
    private ShareDialog shareDialog;
    private ShareContent shareContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come before initList and the visibility check, both of which use the bound
        // views.
        ButterKnife.bind(this);

        initActionBar(getString(R.string.title_setting));
        initList();

        // Visibility is decided here once and is changed again only after a successful logout;
        // INVISIBLE keeps the row's space in the layout.
        if (CurrentUserManager.getCurrentUid()!=null){
            settingExtRl.setVisibility(View.VISIBLE);
        }else{
            settingExtRl.setVisibility(View.INVISIBLE);
        }
        settingExtRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap and replaces the previous one in exitDialog.
                exitDialog = new LoginDialog(
                        mContext,
                        "提示", "是否确定退出登陆？",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                                // logout only sends an asynchronous request, so the dialog closes
                                // while the request is still pending.
                                exitDialog.cancel();
                            }
                        });
                exitDialog.show();
            }
        });
    }

    private void initList() {
        titles = new ArrayList<>();
        // The version name is appended to the title, e.g. a version name of 2.1 gives
        // "新版本检测(v2.1)".
        titles.add("新版本检测" + "(v" + GlobalVars.getVersionName() + ")");
        titles.add("意见反馈");
        titles.add("使用帮助");
        titles.add("关于我们");
        titles.add("用户服务协议");
        titles.add("修改密码");
        settingLv.setAdapter(new SettingAdapter());
        settingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of titles and icons; any other position does nothing.
                switch (position) {
                    case 0:
                        useBiaduSdkcheckVersion();
                        break;
                    case 1:

                        // Feedback needs a logged-in user; without one, the login prompt is shown
                        // instead.
                        if (CurrentUserManager.getCurrentUser() != null) {
                            intent = new Intent(mContext, SetFeedbackActivity.class);
                            startActivity(intent);
                        } else {
                            judgeUserShowLoginDialog();
                        }

                        break;
                    case 2:
                        // Rows 2 to 4 open the same activity and differ only in the "type" extra.
                        intent = new Intent(mContext, HtmlNormalActivity.class);
                        intent.putExtra("type", "help");
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(mContext, HtmlNormalActivity.class);
                        intent.putExtra("type", "about_us");
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(mContext, HtmlNormalActivity.class);
                        intent.putExtra("type", "service_agreement");
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(mContext, ModifyPwdGetCodeActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 退出登陆
     */
    private void logout() {
        // The loading dialog is dismissed in every branch below and again in onComplete, so
        // dismiss can run twice for one request.
        mLoadingDialog.show();
        // The cast requires mContext to be a BaseFragmentActivity; the logout request sends no
        // parameters.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/user/logout.do", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response!=null){
                    LogUtil.error("response", "" + response.isSuccess());
                    if (response.isSuccess()) {
                        // On success the local user is cleared first, then the logout row is
                        // hidden and LoginUtil's own logout runs before the toast.
                        CurrentUserManager.clearCurrentUser();
                        settingExtRl.setVisibility(View.INVISIBLE);
                        LoginUtil.getInstance().logout();
                        ToastUtil.show(mContext, "账号已退出");
                        mLoadingDialog.dismiss();
                    }else{
                        mLoadingDialog.dismiss();
                        String errorMessage = response.getErrorMessage();
                        // Falls back to a generic failure text when the server sends an empty
                        // error message.
                        ToastUtil.show(mContext, StringUtils.isEmpty(errorMessage)?"账号退出失败":errorMessage);
                    }
                }else{
                    mLoadingDialog.dismiss();
                    ToastUtil.show(mContext, "账号退出失败");
                }
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, "账号退出失败");
            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }


    /**
     * 使用百度SDK检测版本
     */
    private void useBiaduSdkcheckVersion() {
        // The loading dialog stays up until the SDK answers the check, whatever the result.
        mLoadingDialog.showDialog();
        BDAutoUpdateSDK.cpUpdateCheck(mContext, new CPCheckUpdateCallback() {

            @Override
            public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {

                // An installable package with a non-empty path wins over a new download; with
                // neither a package nor update info, the app is reported as up to date.
                if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {

                    LogUtil.e("", "\n install info: " + infoForInstall.getAppSName() + ", \n"
                            + "verion=" + infoForInstall.getAppVersionName() + ", \n"
                            + "change log=" + infoForInstall.getAppChangeLog());

                    LogUtil.e("", "\n we can install the apk file in: " + infoForInstall.getInstallPath());
                    BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), infoForInstall.getInstallPath());
                } else if (info != null) {
                    // The download takes the activity as its context, while both install calls use
                    // the application context.
                    BDAutoUpdateSDK.cpUpdateDownload(SetActivity.this, info, new UpdateDownloadCallback());
                } else {
                    LogUtil.e("", "\n no update.");
                    ToastUtil.show(mContext, "已是最新版本");
                }
                // Dismissed as soon as the check answers, not when a download started above
                // finishes.
                mLoadingDialog.dismiss();
            }
        });
    }

    // 下载apk文件的回调接口，onDownloadComplete为下载apk文件正确时回复，其它为不正确的原因
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onDownloadComplete(String apkPath) {
            LogUtil.e("", "\n onDownloadComplete: " + apkPath);
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), apkPath);

        }

        @Override
        public void onStart() {
            LogUtil.e("", "\n Download onStart");
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            LogUtil.e("", "\n Download onPercent: " + percent + "%");
        }

        @Override
        public void onFail(Throwable error, String content) {
            LogUtil.e("", "\n Download onFail: " + content);
        }

        @Override
        public void onStop() {
            LogUtil.e("", "\n Download onStop");
        }
    }


    /**
     * Version check against the app's own server: a true "hasNewVersion" in the response data
     * opens the download URL with ACTION_VIEW, false shows the up-to-date toast, and a
     * JSONException is only printed. Failures show nothing, and onComplete alone dismisses the
     * loading dialog.
     */
    private void checkVersion() {
        mLoadingDialog.showDialog();
        // 检测新版本
        RequestParam param = ParamBuilder.buildParam();
        param.append("currentVersionCode", "0");
        LogUtil.error("response", "" + param.toString());
        RequestHelper.sendAsyncRequest(this, "/rest/versionUpdate.do?method=checkNewVersion", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response!=null){
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        LogUtil.e("dataObjectisSuccess","dataObject"+ dataObject.toString());
                        try {
                        // 检查是否有新版本
                        if (dataObject.getBoolean("hasNewVersion")) {
                            // The download URL is built from the server base URL plus a fixed path
                            // and is handed to whatever activity handles ACTION_VIEW for it.
                            Uri uri = Uri.parse(GlobalVars.getAppServerUrl() + "/rest/versionUpdate.do?method=download");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } else {
                            ToastUtil.show(mContext, "已是最新版本");
                        }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception ex) {

            }

            @Override
            public void onComplete() {
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Rows come from titles and icons at the same position, and getItemId is the position itself.
     */
    protected class SettingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled row views carry their holder in the tag, so views are found by id only for
            // newly inflated rows.
            if (convertView == null) {
                // Inflated with a null parent, so the row's layout parameters are not resolved
                // against the list.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setting, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.itemSettingImg.setImageResource(icons[position]);
            viewHolder.itemSettingTxt.setText(titles.get(position));
            return convertView;
        }

        class ViewHolder {
            @Bind(R.id.item_setting_img)
            ImageView itemSettingImg;
            @Bind(R.id.item_setting_txt)
            TextView itemSettingTxt;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is applied after every finish, whichever path closes the screen.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        // After the superclass call, drops the views, the list data, the dialog and the context.
        super.onDestroy();
        settingLv = null;
        settingExtRl = null;
        icons = null;
        titles = null;
        intent = null;
        if (exitDialog != null) {
            exitDialog = null;
        }
        mContext = null;
    }


}
