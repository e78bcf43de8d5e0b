/*
 * Shows one activity's detail page in a WebView and lets the page trigger joining and sharing
 * through intercepted URLs. onCreate reads activityId and userType from the Intent, enables
 * JavaScript and caching, and requests the activity info. On success the promoter page is loaded
 * and a WebViewClient is installed. That client treats navigations as commands: action:onReady
 * pushes the activity JSON into the page's onReadyLoad, action:join posts a reward type through
 * addTask and returns the reply through refresh, and action:share opens a share dialog.
 */
package com.lorretec.gt.app.ui.mine.myactivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.util.share.ShareContent;
import com.lorretec.gt.app.ui.util.share.ShareDialog;
import com.lorretec.gt.app.ui.widget.MyWebView;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.CustomerModel;
import com.lorretec.gt.app.user.TranerModel;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyActDetailActivity extends BaseFragmentStatusBarActivity {

    /**
     * Bound in onCreate by ButterKnife.bind; destroyed and set to null in onDestroy.
     */
    @Bind(R.id.tranermap_webview)
    MyWebView tranermapWebview;
    /**
     * Rebuilt on each openShare call, as is shareDialog.
     */
    private ShareContent shareContent;
    private ShareDialog shareDialog;
    /**
     * Must be non-empty for onCreate to request anything; also sent with every join.
     */
    private String activityId = ""; //活动id
    private String userType = ""; //用户类型

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranermap);
        // Must follow setContentView so the WebView exists when the field is bound.
        ButterKnife.bind(this);
        initActionBar("活动详情");
        // A missing extra gives null, which TextUtils.isEmpty treats like "", so no request is
        // made.
        activityId = getIntent().getStringExtra("activityId");
        userType = getIntent().getStringExtra("userType");
        // JavaScript is needed for the page and for the javascript: calls sent through loadUrl.
        tranermapWebview.getSettings().setJavaScriptEnabled(true);
        tranermapWebview.getSettings().setAppCacheEnabled(true);
        tranermapWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        tranermapWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (!TextUtils.isEmpty(activityId)) {
            getActivityInfo(activityId);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the closing transition uses these slide animations.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.tranermapWebview.destroy();
        this.tranermapWebview = null;
        this.mContext = null;
    }

    //参加活动，提交奖励类型
    private void addTask(String type) {
        // An empty reward type sends nothing. A failure reply shows its message only when it has
        // one, and a network failure shows nothing.
        if (!TextUtils.isEmpty(type)) {
            Map<String, String> params = new HashMap<>();
            params.put("activityId", activityId);
            params.put("rewardType", type);
            RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/activity.do?method=addOneTask",
                    params,
                    new RequestCallback() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(ResponseEntity response) {
                            if (response != null) {
                                LogUtil.i("response", response.toString());
                                if (response.isSuccess()) {
                                    JSONObject dataObject = response
                                            .getDataObject();
                                    // Every space in the reply is removed, including spaces inside
                                    // string values, before escaping. For example, {"a":"x y'"}
                                    // becomes refresh('{\"a\":\"xy\'\"}').
                                    String js = "javascript: refresh('" + escapeJsString(dataObject.toString().replaceAll(" ", "")) + "')";
                                    tranermapWebview.loadUrl(js);
                                } else if (!TextUtils.isEmpty(response.getErrorMessage())) {
                                    ToastUtil.show(mContext, response.getErrorMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception ex) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    //获取活动信息并加载活动页面
    private void getActivityInfo(String tar) {
        // The WebViewClient is only set after a successful reply, so join and share links are
        // handled only once the info has loaded.
        if (!TextUtils.isEmpty(tar)) {
            Map<String, String> params = new HashMap<>();
            params.put("userType", userType);
            params.put("activityId", tar);
            RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/activity.do?method=getActivityInfo",
                    params,
                    new RequestCallback() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onSuccess(ResponseEntity response) {
                            if (response != null) {
                                Log.i("res", response.toString());
                                if (response.isSuccess()) {
                                    JSONObject dataObject = response
                                            .getDataObject();
                                    // 加载活动页面，页面就绪后调用js中的onReadyLoad方法
                                    tranermapWebview.loadUrl(GlobalVars.getAppServerUrl() + "/sActivity/promoter/promoter.html");
                                    // Built once from this reply and captured by the client below,
                                    // so each action:onReady navigation injects the same data.
                                    String js = "javascript: onReadyLoad('" + escapeJsString(dataObject.toString()) + "')";
                                    Log.i("js", js);
                                    tranermapWebview.setWebChromeClient(new WebChromeClient());
                                    tranermapWebview.setWebViewClient(new WebViewClient() {

                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            // The method returns true for every URL, so the
                                            // WebView never navigates by itself. URLs are only
                                            // checked for the three actions, in this order.
                                            if (url.contains("action:join")) {
                                                // 拆分参数，获取页面链接参数
                                                String[] str = url.split("&");
                                                // Parameters follow the action as &-separated parts.
                                                // For example, "…action:join&T" gives "T" as the
                                                // reward type, and a URL with no second part is
                                                // ignored.
                                                if (str.length >= 2) {
                                                    String s = str[1];
                                                    if (!TextUtils.isEmpty(s)) {
                                                        addTask(str[1]);
                                                    }
                                                }
                                            } else if (url.contains("action:share")) {
                                                // 拆分参数，获取页面链接参数
                                                String[] share = url.split("&");
                                                // For example, "…action:share&42&30" gives taskId
                                                // "42" and time "30". With fewer than three parts,
                                                // or an empty one, nothing opens.
                                                if (share.length >= 3) {
                                                    String taskId = share[1];
                                                    String time = share[2];
                                                    if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(time)) {
                                                        openShare(taskId, time);
                                                    }
                                                }

                                            } else if (url.contains("action:onReady")) {
                                                // The page signals readiness with an action:onReady
                                                // URL and only then receives the data through
                                                // onReadyLoad.
                                                view.loadUrl(js);
                                            }
                                            return true;
                                        }
                                    });

                                } else if (!TextUtils.isEmpty(response.getErrorMessage())) {
                                    ToastUtil.show(mContext, response.getErrorMessage());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception ex) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }

    // 转义为JavaScript单引号字符串内容
    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    //分享活动内容
    private void openShare(String taskId, String time) {

        // taskId is appended exactly as it came from the page's share URL.
        String shareUrl = GlobalVars.getAppServerUrl() + "/sActivity2/bePromoted/bePromoted.html?taskId=" + taskId;
        String content = "";
        // The text uses the customer's person name or the translator's nickname, depending on the
        // current user's type. With no user, or another type, it stays empty. time is the seconds
        // value taken from the share URL.
        if (CurrentUserManager.getCurrentUser() != null && CurrentUserManager.getCurrentUser() instanceof CustomerModel) {
            content = ((CustomerModel) CurrentUserManager.getCurrentUser()).getPerson_name() + "送给你" + time + "秒语音翻译时长,赶快来体验全球译带给您的方便快捷吧！！";
        } else if (CurrentUserManager.getCurrentUser() != null && CurrentUserManager.getCurrentUser() instanceof TranerModel) {
            content = ((TranerModel) CurrentUserManager.getCurrentUser()).getNickname() + "送给你" + time + "秒语音翻译时长,赶快来体验全球译带给您的方便快捷吧！！";
        }
        LogUtil.info("share", shareUrl);
        // Title and logo are fixed; only the text and link change per share.
        shareContent = new ShareContent("全球译，让世界更懂你！",
                content,
                new UMImage(mContext, R.mipmap.logo),
                shareUrl);
        // The share result is ignored.
        shareDialog = new ShareDialog(mContext, shareContent,
                new ShareDialog.OnShareListener() {
                    @Override
                    public void result(boolean result) {

                    }
                });
        shareDialog.show();
    }
}
