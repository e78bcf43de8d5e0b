package com.lorretec.gt.app.ui.thome;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.common.dialog.StarDialog;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.MyWebView;
import com.lorretec.gt.app.user.CurrentUserManager;

import org.json.JSONException;

/**
 * 查看景点详情页面
 */
public class SightDetailActivity extends BaseFragmentStatusBarActivity {

    @Bind(R.id.tranermap_webview)
    MyWebView tranermapWebview;
    @Bind(R.id.sight_comment_linea)
    LinearLayout sight_comment_linea;
    private TextView actionbar_title;
    /**
     * This is the sight id from the intent. It is appended to the page URL and sent as the target
     * of every comment and favourite request.
     */
    private String id;
    private StarDialog starDialog;
    private ImageView collect;

    /**
     * Holds whether the server last reported this sight as a favourite. Only the favourite
     * callbacks set it, and the collect click handler reads it.
     */
    private boolean isCollect;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sightshopdetail);
        // Must come after setContentView so the binder can find the web view and the comment
        // layout.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        initActionBar(getString(R.string.title_sight_detail));
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        collect = (ImageView) findViewById(R.id.collect);
        tranermapWebview.getSettings().setJavaScriptEnabled(true);
        // Example: with an app server URL S and id 42, this loads
        // S/gmap/sightShop.html?type=scenic&id=42. A missing extra puts id=null into the URL.
        String url = GlobalVars.getAppServerUrl() + "/gmap/sightShop.html?type=scenic&id=" + id;
        tranermapWebview.loadUrl(url);
        LogUtil.e("url", "" + url);
        tranermapWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("action://stoploading")) {
                    LogUtil.e("aloading", "loading");
                    tranermapWebview.setVisibility(View.VISIBLE);
                    mLoadingDialog.dismiss();
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            /**
             * 加载url时的回调
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the web view as soon as any load begins, so it can become visible before
                // the stoploading signal arrives.
                tranermapWebview.setVisibility(View.VISIBLE);
            }
        });
        tranermapWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.e("actionTitle", "" + title);
                // The page's title replaces the action bar title that initActionBar set.
                actionbar_title.setText(title);
            }
        });
        // This runs after loadUrl, so the view is hidden from here until onPageStarted or the
        // stoploading URL shows it again.
        tranermapWebview.setVisibility(View.INVISIBLE);
        mLoadingDialog.showDialog();
        // Its callbacks dismiss the loading dialog shown just above, which can happen before the
        // page sends stoploading.
        isCollect(id);
        sight_comment_linea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh StarDialog is built on each tap. Its confirm listener reads the text and
                // the level back through the starDialog field, which by then points to this
                // instance.
                starDialog = new StarDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String content = starDialog.getmDialogContents().getText().toString().trim();
                        // Blank or whitespace-only text keeps the dialog open and only shows a
                        // prompt toast. Otherwise the comment is sent and the dialog is cancelled
                        // without waiting for the server's answer.
                        if(!StrUtil.isEmpty(content)){
                            int level = starDialog.getLevel();
                            star(content, level);
                            starDialog.cancel();
                        }
                        else
                            ToastUtil.show(mContext, "请输入评论内容");
                    }
                });
                Window window = starDialog.getWindow();
                // Removing the decor padding and setting the width to the screen width makes the
                // dialog span the full width of the screen.
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ScreenUtil.getScreenWidth(mContext);
                window.setAttributes(layoutParams);
                starDialog.show();
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null uid means no one is logged in, so the user is asked to log in and the
                // favourite state is left alone.
                if (CurrentUserManager.getCurrentUid() != null) {
                    // 删除收藏
                    if (isCollect) {
                        removeCollect(id);
                    }
                    // 添加收藏
                    else {
                        addCollect(id);
                    }
                } else {
                    judgeUserShowLoginDialog();
                }
            }
        });
    }

    /**
     * 评论
     */
    private void star(String content, int level) {

        // Posts the comment with type scenic, this sight as the target and the star level as a
        // string. On success the web view reloads so the page can show the new comment.
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE,"scenic");
        param.append(ParseParams.P_TARGET, ""+id);
        param.append("content", ""+content);
        param.append("level", ""+level);

        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/comments.do?method=createComment",
                param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        // A null response and a server-side failure each end in a toast, and every
                        // onSuccess path dismisses the dialog.
                        if (response != null) {
                            if (response.isSuccess()) {
                                ToastUtil.show(mContext, "评论成功");
                                tranermapWebview.reload();
                            } else {
                                ToastUtil.show(mContext, response.getErrorMessage());
                            }
                        } else {
                            ToastUtil.show(mContext, "评论失败");
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "评论失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server whether this sight is a favourite and sets isCollect and the icon to match.
     * A server-side failure counts as not a favourite. A null response, a failed request or bad
     * data leaves both unchanged.
     */
    private void isCollect(String id) {
        RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE, "scenic");
        param.append(ParseParams.P_TARGET, ""+id);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/favorite.do?method=isFavour",
                param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                try {
                                    // getBoolean throws JSONException if isFavour is absent or not
                                    // a boolean. The catch then leaves the previous state in
                                    // place.
                                    boolean isFavour = response.getDataObject().getBoolean("isFavour");
                                    if (isFavour) {
                                        isCollect = true;
                                        collect.setImageResource(R.mipmap.u_blog_tab_collection_selected);
                                    } else {
                                        isCollect = false;
                                        collect.setImageResource(R.mipmap.u_blog_tab_collection);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isCollect = false;
                                collect.setImageResource(R.mipmap.u_blog_tab_collection);
                                // A toast appears only when the server sent a non-empty message.
                                if (!TextUtils.isEmpty(response.getErrorMessage()))
                                    ToastUtil.show(mContext, response.getErrorMessage());
                            }
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Only a successful response sets isCollect to true and shows the selected icon. A rejected or
     * null response leaves the toggle where it was.
     */
    private void addCollect(String id) {
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE, "scenic");
        param.append(ParseParams.P_TARGET, ""+id);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/favorite.do?method=addFavour",
                param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                collect.setImageResource(R.mipmap.u_blog_tab_collection_selected);
                                isCollect = true;
                                ToastUtil.show(mContext, getString(R.string.default_collect_add_success));
                            } else {
                                ToastUtil.show(mContext, getString(R.string.default_collect_add_fail));
                            }
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Mirrors addCollect: only a successful response clears isCollect and restores the plain icon.
     */
    private void removeCollect(String id) {
        mLoadingDialog.showDialog();
        RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE, "scenic");
        param.append(ParseParams.P_TARGET, ""+id);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/favorite.do?method=removeFavour",
                param.toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                collect.setImageResource(R.mipmap.u_blog_tab_collection);
                                isCollect = false;
                                ToastUtil.show(mContext, getString(R.string.default_collect_remove_success));
                            } else {
                                ToastUtil.show(mContext, getString(R.string.default_collect_remove_fail));
                            }
                        }
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close that goes through finish uses these animations
        // instead of the default transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the web view frees its page and script state before its field is nulled.
        tranermapWebview.destroy();
        tranermapWebview = null;
        id = null;
        actionbar_title = null;
        collect = null;
        mContext = null;
    }
}
