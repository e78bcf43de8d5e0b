/*
 * Shows one shop's details as a web page loaded from the app server, using the id passed in the
 * launching intent. Native controls around the page add a star-rated comment dialog and a
 * favourite toggle. onCreate starts the load behind the loading dialog, which is dismissed when
 * the page navigates to a stoploading action URL, and the page title replaces the action bar
 * title. The favourite state is fetched once into isCollect and the collect icon, and the add and
 * remove requests flip both on success. A successful comment reloads the page.
 */
package com.lorretec.gt.app.ui.thome;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import org.json.JSONObject;

/**
 * 商铺详情
 */
public class ShopDetailActivity extends BaseFragmentStatusBarActivity {
    @Bind(R.id.tranermap_webview)
    MyWebView tranermapWebview;
    @Bind(R.id.sight_comment_linea)
    LinearLayout sight_comment_linea;
    private StarDialog starDialog;
    /**
     * The shop id from the intent extra "id". It is the page's id query parameter and the target
     * of every request.
     */
    private String id;
    private ImageView collect;
    /**
     * Mirrors the server's favourite state. It starts false, is set by the isCollect, addCollect
     * and removeCollect replies, and decides which of the two requests a collect tap sends.
     */
    private boolean isCollect;
    private TextView actionbar_title;
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sightshopdetail);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // If the extra is missing this is null, and string concatenation then puts the text null
        // into the URL and the request params.
        id = intent.getStringExtra("id");
        initActionBar(getString(R.string.title_shop_detail));
        actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        collect = (ImageView) findViewById(R.id.collect);
        tranermapWebview.getSettings().setJavaScriptEnabled(true);
        // For example, id 42 gives the server URL followed by
        // /gmap/sightShop.html?type=store&id=42.
        String url = GlobalVars.getAppServerUrl() + "/gmap/sightShop.html?type=store&id=" + id;

        tranermapWebview.loadUrl(url);
        LogUtil.e("url", "" + url);
        // The client is set after loadUrl but still sees this load, because WebView delivers its
        // callbacks on the main thread after onCreate returns.
        tranermapWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // the page signals that it has finished loading
                if (url.contains("action://stoploading")) {
                    LogUtil.e("aloading", "loading");
                    tranermapWebview.setVisibility(View.VISIBLE);
                    // onPageFinished is not handled, so the loading dialog shown below stays up
                    // until the page sends this signal.
                    mLoadingDialog.dismiss();
                }
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Any load, including a reload, makes the view visible as soon as it starts.
                tranermapWebview.setVisibility(View.VISIBLE);
            }
        });
        tranermapWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.e("actionTitle", "" + title);
                // Each title the page reports, including after a reload, overwrites the text set
                // by initActionBar.
                actionbar_title.setText(title);
            }
        });
        // The view is hidden here, after loadUrl, and onPageStarted shows it again once loading
        // actually begins.
        tranermapWebview.setVisibility(View.INVISIBLE);
        mLoadingDialog.showDialog();
        sight_comment_linea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new StarDialog is built on every tap. Its submit listener reads the trimmed
                // text and the star level. Empty text keeps the dialog open and shows a toast.
                starDialog = new StarDialog(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contents = starDialog.getmDialogContents().getText().toString().trim();
                        if (!StrUtil.isEmpty(contents)) {
                            int level = starDialog.getLevel();
                            star(contents, level);
                            starDialog.cancel();
                        } else {
                            ToastUtil.show(mContext, "请输入评论内容");
                        }
                    }
                });
                Window dialogWindow = starDialog.getWindow();
                // The decor padding is removed and the width set to the screen width so the dialog
                // spans the screen. The attributes are applied before show.
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = ScreenUtil.getScreenWidth(mContext);
                dialogWindow.setAttributes(lp);
                starDialog.show();
            }
        });
        // Until this reply arrives isCollect is false, so a collect tap in that window sends
        // addCollect.
        isCollect(id);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourite actions need a current uid. Without one, the base activity's login
                // prompt is shown instead.
                if (CurrentUserManager.getCurrentUid() != null) {
                    if (isCollect) {
                        removeCollect(id);
                    } else {
                        addCollect(id);
                    }
                } else {
                    judgeUserShowLoginDialog();
                }
            }
        });
    }

    /**
     * 添加评论
     */
    private void star(String contents, int level) {
        // Sends type store, this shop's id, the comment text and the star level. The loading
        // dialog stays up until one of the callbacks dismisses it.
        mLoadingDialog.showDialog();
        RequestParam requestParam = ParamBuilder.buildParam();
        requestParam.append(ParseParams.P_TYPE, "store");// 类型
        requestParam.append(ParseParams.P_TARGET, id + "");// id
        requestParam.append("content", contents + "");
        requestParam.append("level", level + "");
        // mContext comes from the base class, and this cast needs it to be a BaseFragmentActivity.
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/business/comments.do?method=createComment", requestParam.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        ToastUtil.show(mContext, "评论成功");
                        // Only a success reply reloads the page. A failure reply shows the
                        // server's message, a null reply shows a generic failure toast, and the
                        // dialog is dismissed in every case.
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
     * 是否收藏
     */
    private void isCollect(String id) {
        // A success reply sets isCollect and the icon from data.isFavour, and a failure reply
        // resets both to not favourite. A null reply, a JSON error or a transport failure leaves
        // them unchanged.
        RequestParam requestParam = ParamBuilder.buildParam();
        requestParam.append(ParseParams.P_TYPE, "store");// 类型
        requestParam.append(ParseParams.P_TARGET, id + "");// id
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/favorite.do?method=isFavour", requestParam.toHashMap(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                try {
                                    JSONObject jsonObject = response.getDataObject();
                                    boolean isFavour = jsonObject.getBoolean("isFavour");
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
     * 收藏
     */
    private void addCollect(String id) {
        // The icon and isCollect change only on a success reply. A failure reply only shows a
        // toast. A null reply or a transport failure just dismisses the dialog.
        mLoadingDialog.showDialog();
        RequestParam requestParam = ParamBuilder.buildParam();
        requestParam.append(ParseParams.P_TYPE, "store");// 类型
        requestParam.append(ParseParams.P_TARGET, id + "");// id
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/favorite.do?method=addFavour", requestParam.toHashMap(),
                new RequestCallback() {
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
     * 取消收藏
     */
    private void removeCollect(String id) {
        // Works like addCollect but uses removeFavour. On success the icon goes back to the
        // unselected image and isCollect becomes false.
        mLoadingDialog.showDialog();
        RequestParam requestParam = ParamBuilder.buildParam();
        requestParam.append(ParseParams.P_TYPE, "store");// 类型
        requestParam.append(ParseParams.P_TARGET, id + "");// id
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/favorite.do?method=removeFavour", requestParam.toHashMap(),
                new RequestCallback() {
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
        // Every exit that goes through finish() uses the in_from_left and out_from_right slide
        // pair instead of the default transition.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, and the view, id and context fields are
        // nulled so the activity drops those references.
        tranermapWebview.destroy();
        tranermapWebview = null;
        id = null;
        actionbar_title = null;
        collect = null;
        mContext = null;
    }
}
