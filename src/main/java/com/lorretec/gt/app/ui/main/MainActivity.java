/*
 * Hosts the user-side home screen: four fragments in a CustomViewPager, chosen by the four tab
 * containers in TAB_IDS, whose index matches the page index. onCreate builds the pager, wires the
 * tabs and marks tab 0 selected. It then starts one location request. The first good fix is sent
 * as longitude,latitude to every page fragment that implements ILocationChange, after which the
 * client is destroyed. onDestroy also destroys the client if no fix ever arrived.
 */
package com.lorretec.gt.app.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.RonglianAPI;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.common.CustomViewPager;
import com.lorretec.gt.app.ui.main.homefra.HomeFra;
import com.lorretec.gt.app.ui.main.minefra.MineFra;
import com.lorretec.gt.app.ui.main.nolocolfra.THomeFra;
import com.lorretec.gt.app.ui.main.tranlistfra.TranerListFra;
import com.lorretec.gt.app.ui.util.PermissionUtil;
import com.lorretec.gt.app.user.CurrentUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's home: home, translators, abroad and mine tabs over a CustomViewPager, the mirror of
 * TranerMainActivity. Its layout also holds the countries drawer that THomeFra looks up.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Tab i selects page i, so this order must match the order in which initViewPager adds the
     * fragments.
     */
    private final int[] TAB_IDS = {R.id.main_tab_rl1_container, R.id.main_tab_rl2_container,
            R.id.main_tab_rl3_container, R.id.main_tab_rl4_container};
    private CustomViewPager main_content_container;
    private List<Fragment> contentFragments;

    // 高德地图定位
    private AMapLocationClient locationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Stores false under IS_TRANER in the global cache, for code elsewhere that reads it.
        CacheManager.getGlobalCache().putCache("IS_TRANER", false);
        initViewPager();
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // Matches the page that initViewPager sets as current.
        changeTabSelectedUI(0);

        // RonglianAPI.initECSDKAndLogin and DBManager.transferDBData run only when a user id is
        // known.
        if (CurrentUserManager.getCurrentUid() != null) {
            RonglianAPI.initECSDKAndLogin(this);
            DBManager.transferDBData(CurrentUserManager.getCurrentUid());
        }
        BDAutoUpdateSDK.silenceUpdateAction(this);
        PermissionUtil.getLocationPermission(mContext);
        initMapLocation();
    }

    private void initViewPager() {
        main_content_container = (CustomViewPager) findViewById(R.id.main_content_container);
        contentFragments = new ArrayList<Fragment>();
        contentFragments.add(new HomeFra());
        contentFragments.add(new TranerListFra());
        contentFragments.add(new THomeFra());
        contentFragments.add(new MineFra());
        main_content_container.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return contentFragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // When the FragmentManager already holds a fragment for this page, e.g. after the
                // activity is recreated, super returns that instance instead of the one built in
                // initViewPager. Storing it keeps contentFragments pointing at the fragments
                // actually shown, which the location callback relies on.
                contentFragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getCount() {
                return contentFragments.size();
            }
        });
        // With four pages the limit is 3, so every fragment stays created and can take a location
        // at any time.
        main_content_container.setOffscreenPageLimit(contentFragments.size() - 1);
        // 默认显示首页
        main_content_container.setCurrentItem(0, false);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                changeTabSelectedUI(i);
                // Passing false switches pages without the sliding animation.
                main_content_container.setCurrentItem(i, false);
            }
        }
    }

    /**
     * The tab icons and titles take their selected look from their selectors.
     */
    private void changeTabSelectedUI(int pos) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == pos);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 点击返回键回到手机桌面
            moveTaskToBack(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initMapLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // An error code of 0 marks a good fix; failed attempts are ignored, and the client
                // keeps trying every 2000 ms until one succeeds.
                if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                    String location = amapLocation.getLongitude() + "," + amapLocation.getLatitude();
                    for (Fragment fragment : contentFragments) {
                        if (fragment instanceof ILocationChange) {
                            ((ILocationChange) fragment).onLocationChange(location);
                        }
                    }
                    // Only one fix is ever delivered, because the client is destroyed after the
                    // first success.
                    stopLocate();
                }
            }
        });
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Mock locations are not accepted.
        locationOption.setMockEnable(false);
        locationOption.setInterval(2000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocate() {
        if (locationClient != null) {
            // Destroying the client stops it, and nulling the field makes a second call, e.g. from
            // onDestroy after a fix, do nothing.
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocate();
        main_content_container = null;
        contentFragments = null;
        mContext = null;
    }
}
