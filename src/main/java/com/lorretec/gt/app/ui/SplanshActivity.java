/*
 * Shows a splash screen for 1200 ms and then sends the user to the first-run guide, the translator
 * home or the main home. Meanwhile it fires seven asynchronous requests that fill the public data
 * cache with banners, packages, translators, countries, languages, occupations and services.
 * onCreate sets up the window and screen metrics, schedules the navigation runnable on mHandler,
 * and only then starts the requests; navigation never waits for them. Each request callback parses
 * the response data object and stores it under its own cache key. onDestroy drops the pending
 * runnable, and finish adds a slide transition to every exit.
 */
package com.lorretec.gt.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.main.MainActivity;
import com.lorretec.gt.app.ui.model.base.ListModel;
import com.lorretec.gt.app.ui.model.base.ListMoreModel;
import com.lorretec.gt.app.ui.traner.main.TranerMainActivity;
import com.lorretec.gt.app.ui.util.PermissionUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.TranerModel;

import org.json.JSONObject;

public class SplanshActivity extends BaseFragmentActivity {
    @Bind(R.id.cover)
    ImageView mImg;
    private CountDownTimer timer;
    /**
     * Created with the activity and bound to that thread's looper; it runs mNavRunnable after the
     * delay, and onDestroy clears its callbacks.
     */
    private final Handler mHandler = new Handler();
    private Runnable mNavRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 19 and above the translucent status and navigation flags are added before
        // setContentView, so the layout can extend behind the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
        setContentView(R.layout.activity_splansh);
        ButterKnife.bind(this);
        //获取屏幕密度，并跟其他屏幕属性一起保存在全局变量中
        if (GlobalVars.getDensity() == -1.0F) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            GlobalVars.saveScreenProps(getResources().getDisplayMetrics().density, dm.widthPixels, dm.heightPixels);
        }
        //通过注解绑定控件
        ButterKnife.bind(this);

        // Picks the destination when the delay ends. A null ref_key_firsted entry means first
        // launch: the key is written before the guide opens with type start, so the next launch
        // goes straight to a home screen. Otherwise a current user that is a TranerModel gets
        // TranerMainActivity, and everyone else, including no user at all, gets MainActivity.
        // Every branch calls finish so the splash leaves the back stack.
        mNavRunnable = new Runnable() {
            public void run() {
                boolean firsted = CacheManager.getPublicDataCache().getCache("ref_key_firsted") == null;
                if (firsted) {
                    CacheManager.getPublicDataCache().putCache("ref_key_firsted", "installed");
                    Intent intent = new Intent(SplanshActivity.this, HGuideActivity.class);
                    intent.putExtra("type", "start");
                    startActivity(intent);
                    finish();
                } else {
                    if (CurrentUserManager.getCurrentUser() != null && CurrentUserManager.getCurrentUser() instanceof TranerModel) {
                        startActivity(new Intent(SplanshActivity.this, TranerMainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(SplanshActivity.this, MainActivity.class));
                        finish();
                    }
                }

            }
        };
        // The 1200 ms delay is fixed and the requests below run in parallel, so a slow network
        // never keeps the splash longer; cached lists may not be filled yet when the next screen
        // opens.
        mHandler.postDelayed(mNavRunnable, 1200);
        PermissionUtil.getLocationPermission(mContext);
        getBannerList();
        getPackageList();
        getTranerList();
        getCountryList();
        getLanguageList();
        getJobList();
        getServiceList();

    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops a splash destroyed before the 1200 ms delay ends
        // from starting another activity.
        mHandler.removeCallbacks(mNavRunnable);
        super.onDestroy();
        ButterKnife.unbind(this);
        mImg = null;
        timer = null;
        mContext = null;
    }

    @Override
    public void onBackPressed() {//禁止返回键返回上一个页面
    }


    //获取屏幕实际高度（包括虚拟导航栏）
    public int getScreentHeight() {
        // Starts from DisplayMetrics.heightPixels, which leaves out system decorations. Where the
        // platform offers a raw height it then overwrites that value through reflection:
        // getRawHeight on API 14 to 16, getRealSize on API 17 and above. A failed reflective call
        // is swallowed and the earlier value stays. For example, a 1920 px panel with a 96 px
        // navigation bar may report 1824 from the metrics and 1920 from getRealSize. mContext must
        // be an Activity and must not yet have been nulled by onDestroy.
        int heightPixels;

        WindowManager w = ((Activity) mContext).getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        heightPixels = metrics.heightPixels;
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                heightPixels = (Integer) Display.class.getMethod("getRawHeight").invoke(d);
            } catch (Exception ignored) {
            }
        // includes window decorations (statusbar bar/menu bar)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(d, realSize);
                heightPixels = realSize.y;
            } catch (Exception ignored) {
            }

        LogUtil.error("realHightPixels-heightPixels", heightPixels + "width");
        return heightPixels;
    }

    /**
     * Sends no parameters. A non-null, successful response has its data object converted to a
     * ListModel and stored under HOME_BANNER. The failure and completion callbacks are empty, so
     * on any error the cache is simply not written.
     */
    private void getBannerList() {
        RequestHelper.sendAsyncRequest(this, "/rest/home/banner.do?method=queryList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListModel dataModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                        CacheManager.getPublicDataCache().putCache("HOME_BANNER", dataModel);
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


    /**
     * Asks for page 1 with a page size of 9999 so that all recommended, online translators come
     * back in one page. Unlike the other lists, the result is parsed as a ListMoreModel, then
     * cached under TRANER_LIST.
     */
    private void getTranerList() {
        RequestParam param = ParamBuilder.buildParam();
        param.append("pageSize", "9999").append("pageNum", "1").append("isRecommanded", "true")
                .append("isOnline", "true");

        RequestHelper.sendAsyncRequest(this, "/rest/translator/query.do?method=queryTranslators", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListMoreModel dataModel = JSONUtil.fromJSON(dataObject, ListMoreModel.class);
                        CacheManager.getPublicDataCache().putCache("TRANER_LIST", dataModel);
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


    /**
     * Sends only the isRecommanded flag and caches the result under HOME_PACKAGE, using the same
     * null and isSuccess checks as the banner request.
     */
    private void getPackageList() {
        RequestParam param = ParamBuilder.buildParam();
        param.append("isRecommanded", "true");
        RequestHelper.sendAsyncRequest(this, "/rest/translation/package.do?method=queryPackageList", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListModel dataModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                        CacheManager.getPublicDataCache().putCache("HOME_PACKAGE", dataModel);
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


    /**
     * Country list with no parameters, cached under COUNTRY_LIST.
     */
    private void getCountryList() {
        RequestHelper.sendAsyncRequest(this, "/rest/baseinfo.do?method=getCountryList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListModel dataModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                        CacheManager.getPublicDataCache().putCache("COUNTRY_LIST", dataModel);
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

    /**
     * Language list, cached under LANGUAGE_LIST.
     */
    private void getLanguageList() {
        RequestHelper.sendAsyncRequest(this, "/rest/baseinfo.do?method=getLanguageList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListModel listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                        CacheManager.getPublicDataCache().putCache("LANGUAGE_LIST", listModel);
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

    /**
     * Occupation list, cached under JOB_LIST; the null and success checks are combined into one
     * test, and the log prints the data object rather than the whole response.
     */
    private void getJobList() {
        RequestHelper.sendAsyncRequest(this, "/rest/baseinfo.do?method=getOccupationList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null && response.isSuccess()) {
                    JSONObject dataObject = response.getDataObject();
                    LogUtil.error("response", "" + dataObject.toString());
                    ListModel listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                    CacheManager.getPublicDataCache().putCache("JOB_LIST", listModel);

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


    /**
     * Translator service list, cached under SERVICE_LIST.
     */
    private void getServiceList() {
        RequestHelper.sendAsyncRequest(this, "/rest/baseinfo.do?method=getTranslatorServiceList", null, new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    LogUtil.error("response", "" + response.toString());
                    if (response.isSuccess()) {
                        JSONObject dataObject = response.getDataObject();
                        ListModel listModel = JSONUtil.fromJSON(dataObject, ListModel.class);
                        CacheManager.getPublicDataCache().putCache("SERVICE_LIST", listModel);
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

    /**
     * Every exit, including the three navigation branches, passes through here, so each one gets
     * the in_from_left and out_from_right transition right after finishing.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
