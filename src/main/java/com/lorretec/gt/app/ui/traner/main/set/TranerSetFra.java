/*
 * Builds the trainer settings screen: a six-row list of icons and titles plus a logout bar that is
 * shown only while a current user id exists. ButterKnife fills the view fields in onCreateView,
 * onActivityCreated then sets mContext and fills the list, and onDestroyView releases the view
 * fields. Tapping a row opens the feedback, page-viewer or password activities, or starts an
 * update check through the Baidu auto-update SDK. That check installs an already downloaded
 * package, or downloads one and installs it when UpdateDownloadCallback reports completion. Logout
 * sends a request and, on success, clears the user, closes the tracked activities and restarts at
 * MainActivity.
 */
package com.lorretec.gt.app.ui.traner.main.set;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.lorretec.gt.app.common.BaseFragment;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.common.ActivityManager;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.mine.set.HtmlNormalActivity;
import com.lorretec.gt.app.ui.mine.set.ModifyPwdGetCodeActivity;
import com.lorretec.gt.app.ui.mine.set.SetFeedbackActivity;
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
 * 教练设置
 */
public class TranerSetFra extends BaseFragment {

    /**
     * Shared by every list-click branch and overwritten on each tap. Only the most recent intent
     * is kept.
     */
    private Intent intent;
    @Bind(R.id.trannerset_lv)
    MyUnMoveListView trannersetLv;
    @Bind(R.id.setting_ext_rl)
    RelativeLayout settingExtRl;
    @Bind(R.id.rootView)
    RelativeLayout rootView;
    private List<String> titles;
    /**
     * Runs parallel to titles: getView reads both with the same position, so this array needs at
     * least as many entries as titles has (six each here). A title added without an icon would go
     * past the end of this array.
     */
    private int[] icons = new int[]{R.mipmap.setting_version, R.mipmap.setting_feedback, R.mipmap.setting_help, R.mipmap.setting_aboutus, R.mipmap.setting_invitefriend, R.mipmap.setting_modifypwd};

    private ShareDialog shareDialog;
    private ShareContent shareContent;
    /**
     * Kept in a field so that the dialog's confirm listener can cancel this same instance after it
     * calls logout. Each tap on the logout bar replaces it with a new dialog.
     */
    private LoginDialog exitDialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent. ButterKnife.bind then fills the three @Bind
        // fields from it, and onActivityCreated relies on those fields.
        View view = inflater.inflate(R.layout.fra_traner_set, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every adapter, dialog, toast and intent in this class uses mContext, so it is set before
        // initList runs.
        mContext = getActivity();
        initList();
        // Visibility is decided once here from whether a uid exists. INVISIBLE keeps the bar's
        // layout space, and a successful logout hides the bar again.
        if (CurrentUserManager.getCurrentUid() != null) {
            settingExtRl.setVisibility(View.VISIBLE);
        } else {
            settingExtRl.setVisibility(View.INVISIBLE);
        }
        settingExtRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitDialog = new LoginDialog(mContext, "提示", "是否确定退出登陆？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logout();
                        exitDialog.cancel();
                    }
                });
                exitDialog.show();

            }
        });
    }

    /**
     * The order of the titles must match both the switch cases below and the icons array. For
     * example, if GlobalVars returns version name 1.2, the first row reads as the version-check
     * title followed by (v1.2).
     */
    private void initList() {
        titles = new ArrayList<>();
        titles.add("新版本检测" + "(v" + GlobalVars.getVersionName() + ")");
        titles.add("意见反馈");
        titles.add("使用帮助");
        titles.add("关于我们");
        titles.add("用户服务协议");
        titles.add("修改密码");
        trannersetLv.setAdapter(new SettingAdapter());
        trannersetLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, tapping the third row (i = 2) opens HtmlNormalActivity with type
                // "help". A position outside 0–5 matches no case, so nothing happens.
                switch (i) {
                    case 0:
                        //使用百度sdk检查版本更新
                        useBiaduSdkcheckVersion();
                        break;
                    case 1:
                        // Feedback requires a logged-in user. Without a current uid,
                        // judgeTranerShowLoginDialog is called instead.
                        if (CurrentUserManager.getCurrentUid() != null) {
                            intent = new Intent(mContext, SetFeedbackActivity.class);
                            startActivity(intent);
                        } else {
                            judgeTranerShowLoginDialog();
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
                        // Unlike the feedback row, this row opens without checking for a uid.
                        intent = new Intent(mContext, ModifyPwdGetCodeActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references that were bound in onCreateView, after which the three view
        // fields are null.
        ButterKnife.unbind(this);
    }

    private void logout() {
        mLoadingDialog.showDialog();
        // The cast requires the host activity to be a BaseFragmentActivity. The request is sent
        // without parameters.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/user/logout.do", null, new RequestCallback() {

            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.isSuccess());
                    // On success, the stored user is cleared and the bar hidden first. The
                    // activity stack is then popped before MainActivity starts, so the app
                    // restarts at the main screen.
                    if (response.isSuccess()) {
                        CurrentUserManager.clearCurrentUser();
                        settingExtRl.setVisibility(View.INVISIBLE);
                        LoginUtil.getInstance().logout();
                        ToastUtil.show(mContext, "账号已退出");
                        ActivityManager.getInstance().popAllActivity();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        mLoadingDialog.dismiss();
                    } else {
                        mLoadingDialog.dismiss();
                        String errorMsg = response.getErrorMessage();
                        // Shows the server's error message when it is not empty, otherwise a
                        // generic failure message.
                        ToastUtil.show(mContext, StringUtils.isEmpty(errorMsg) ? "账号退出失败" : errorMsg);
                    }
                } else {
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
                // Dismisses the loading dialog again, in addition to the dismiss calls in each
                // branch above.
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Reads the outer fragment's titles and icons, so the row count follows the size of titles.
     */
    protected class SettingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int i) {
            return titles.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Each row's id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A newly inflated row stores its holder as the view tag. A recycled row reads that
            // tag back, which is why every inflated row must have its tag set.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_setting, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.itemSettingImg.setImageResource(icons[i]);
            holder.itemSettingTxt.setText(titles.get(i));

            return view;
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


    /**
     * The loading dialog is shown before the SDK check starts and is dismissed after whichever
     * branch the callback takes.
     */
    private void useBiaduSdkcheckVersion() {
        mLoadingDialog.showDialog();
        BDAutoUpdateSDK.cpUpdateCheck(mContext, new CPCheckUpdateCallback() {

            @Override
            public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
                // Checks in order: a locally downloaded package with a non-empty path is installed
                // at once; otherwise, if update info exists, it is downloaded; otherwise the app
                // is reported as already up to date.
                if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                    // 在本地已经下载过安装包，直接提示安装界面
                    LogUtil.e("", "\n install info: " + infoForInstall.getAppSName()
                            + ", \nverion=" + infoForInstall.getAppVersionName() + ", \nchange log=" + infoForInstall.getAppChangeLog());
                    LogUtil.e("", "\n we can install the apk file in: " + infoForInstall.getInstallPath());
                    BDAutoUpdateSDK.cpUpdateInstall(getActivity(), infoForInstall.getInstallPath());
                } else if (info != null) {
                    // Download progress goes to UpdateDownloadCallback, which installs the file
                    // when the download completes.
                    BDAutoUpdateSDK.cpUpdateDownload(getActivity(), info, new UpdateDownloadCallback());
                } else {
                    LogUtil.e("", "\n no update.");
                    ToastUtil.show(mContext, "已是最新版本");
                }
                mLoadingDialog.dismiss();
            }
        });
    }


    private void checkVersion() {
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        // Sends a current version code of "0". A hasNewVersion value of true then opens the server
        // download URL with an ACTION_VIEW intent.
        param.append("currentVersionCode", "0");
        LogUtil.error("response", "" + param.toString());
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/versionUpdate.do?method=checkNewVersion", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        LogUtil.e("dataObjectisSuccess", "dataObject" + dataObject.toString());
                        try {
                            if (dataObject.getBoolean("hasNewVersion")) {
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
     * Most stages only log. onDownloadComplete is the one that acts, passing the downloaded file
     * path to the SDK installer.
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {

        @Override
        public void onStart() {
            LogUtil.e("", "\n Download onStart");
        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            LogUtil.e("", "\n Download onPercent: " + percent + "%");
        }

        @Override
        public void onDownloadComplete(String aFilePath) {
            LogUtil.e("", "\n onDownloadComplete: " + aFilePath);
            // Uses getActivity rather than mContext to launch the install from the downloaded
            // path.
            BDAutoUpdateSDK.cpUpdateInstall(getActivity(), aFilePath);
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


}
