/*
 * Shows a web map page centred on the device's position. onCreate binds the view, shows a loading
 * dialog, enables JavaScript and starts AMap locating. The location listener takes the first
 * successful fix, loads the server map page with the coordinates as a query parameter and then
 * stops locating. Links tapped in the page never load in the WebView; a showTransInfo action opens
 * TranerIntroActivity with an id cut from the URL. onDestroy releases the location client and the
 * WebView.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.MyWebView;

/**
 * @描述：全国通译员地图页面
 */
public class TranerMapActivity extends BaseFragmentStatusBarActivity {

    @Bind(R.id.tranermap_webview)
    MyWebView tranermapWebview;

    /**
     * Built as longitude first, then latitude, for example "121.47,31.23".
     */
    private String aMapLocaitonStr;//高德定位的经纬度
    /**
     * Null before initMapLocation runs and again after stopLocate has released it.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Starts false and is flipped once on the first successful fix, so the dialog is dismissed and
     * the page loaded only once.
     */
    private boolean isFirst = false;

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranermap);
        ButterKnife.bind(this);

        initActionBar(getString(R.string.title_traner_online));
        // The dialog is dismissed in the location callback, when the first fix with
        // coordinates arrives or locating reports an error.
        mLoadingDialog.showDialog();

        // JavaScript is switched on here, before the location callback loads the page.
        tranermapWebview.getSettings().setJavaScriptEnabled(true);
        initMapLocation();

        tranermapWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String str = "action://showTransInfo";
                if (url.contains(str)) {
                    Intent in = new Intent(mContext, TranerIntroActivity.class);
                    in.putExtra("tid", url.substring(str.length() + 1, url.length()));
                    startActivity(in);
                }
                // Returning true for every URL stops the WebView from navigating, so links that do
                // not match the action are simply ignored.
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
    }

    /**
     * 初始化地图定位
     */
    private void initMapLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        // An error code of 0 means the fix succeeded and the coordinates are
                        // usable.
                        aMapLocaitonStr = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
                        if (!StrUtil.isEmpty(aMapLocaitonStr)) {
                            if (!isFirst) {//防止定位回调onLocationChanged方法会一直执行
                                isFirst = !isFirst;
                                mLoadingDialog.dismiss();//终止掉提示的转菊花转动框
                                // With the example coordinates the page becomes the server URL
                                // plus "/gmap/sightMap.html?location=121.47,31.23".
                                String trueUrl = GlobalVars.getAppServerUrl() + "/gmap/sightMap.html?location=" + aMapLocaitonStr;
                                tranermapWebview.loadUrl(trueUrl);
                            }
                        } else {
                            ToastUtil.show(mContext, aMapLocation.getErrorInfo());
                        }
                        // Locating stops after a successful fix, which ends the callbacks that
                        // would otherwise arrive every two seconds.
                        stopLocate();
                    } else {
                        // On an error the dialog is closed but locating is not stopped, so the
                        // client keeps retrying at the set interval and a later fix can still load
                        // the page.
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, aMapLocation.getErrorInfo());
                    }
                }
            }
        });
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否开启WIFI刷新
        locationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔
        locationOption.setInterval(2 * 1000);
        locationClient.setLocationOption(locationOption);//更改模式
        // Results arrive asynchronously through the listener set above.
        locationClient.startLocation();//启动定位
    }

    // 停止定位
    private void stopLocate() {
        // The null check lets this run twice, from the location callback and again from onDestroy,
        // without touching a released client.
        if (locationClient != null) {
            // onDestroy stops locating and releases the AMap client's resources.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocate();
        // The WebView is destroyed and its field cleared, so nothing may use it after this point.
        tranermapWebview.destroy();
        tranermapWebview = null;
        mContext = null;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the closing activity slides out with these animations.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
}
