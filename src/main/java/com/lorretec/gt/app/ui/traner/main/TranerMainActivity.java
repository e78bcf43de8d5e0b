package com.lorretec.gt.app.ui.traner.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.lorretec.gt.R;
import com.lorretec.gt.app.chat.RonglianAPI;
import com.lorretec.gt.app.chat.event.UnreadCounter;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.db.DBManager;
import com.lorretec.gt.app.ui.common.BadgeView;
import com.lorretec.gt.app.ui.common.CustomViewPager;
import com.lorretec.gt.app.ui.traner.main.account.TranerAccountFra;
import com.lorretec.gt.app.ui.traner.main.chat.TranerChatListFra;
import com.lorretec.gt.app.ui.traner.main.home.TranerHomeFra;
import com.lorretec.gt.app.ui.traner.main.set.TranerSetFra;
import com.lorretec.gt.app.ui.util.PermissionUtil;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.user.CurrentUserManager;
import com.lorretec.gt.app.user.TranerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang3.StringUtils;

public class TranerMainActivity extends BaseFragmentActivity implements
        View.OnTouchListener, View.OnClickListener {
    private RelativeLayout main_tab_rl1_container, main_tab_rl2_container,
            main_tab_rl3_container, main_tab_rl4_container,
            main_tab_rl5_container;

    @Bind(R.id.main_tab_image1)
    ImageView mainTabImage1;
    @Bind(R.id.main_tab_title1)
    TextView mainTabTitle1;
    @Bind(R.id.main_tab_image2)
    ImageView mainTabImage2;
    @Bind(R.id.main_tab_title2)
    TextView mainTabTitle2;
    @Bind(R.id.main_tab_image3)
    ImageView mainTabImage3;
    @Bind(R.id.main_tab_title3)
    TextView mainTabTitle3;
    @Bind(R.id.main_tab_image4)
    ImageView mainTabImage4;
    @Bind(R.id.main_tab_title4)
    TextView mainTabTitle4;
    @Bind(R.id.main_tab_image5)
    ImageView mainTabImage5;
    @Bind(R.id.main_tab_title5)
    TextView mainTabTitle5;
    @Bind(R.id.traner_main_root_rel)
    RelativeLayout traner_main_root_rel;
    private RelativeLayout traner_copy;

    private List<Fragment> contentFragments;
    private boolean isPressDown;
    private BadgeView badge;
    private boolean mIsNewTip = true;// 是否为新手教导标识，只有为true时才显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintraner);
        ButterKnife.bind(this);

        CacheManager.getGlobalCache().putCache("IS_TRANER", true);
        init();
        if (((TranerModel) CurrentUserManager.getCurrentUser()).isDutyState()) {
            mainTabImage3.setImageResource(R.mipmap.t_tab_rest);
            mainTabTitle3.setText("休息");
        }
        initViewPager();

        registerBroadcastReceiver();

        RonglianAPI.initECSDKAndLogin(this);
        initMapLocation();
        BDAutoUpdateSDK.silenceUpdateAction(this);

        PermissionUtil.getLocationPermission(mContext);

        if (CurrentUserManager.getCurrentUid() != null) {
            DBManager.transferDBData(CurrentUserManager.getCurrentUid());
        }

        mIsNewTip = CacheManager.getPublicDataCache().getCache("tranner_main_new") == null;
        showTip();
    }

    private void showTip() {
        if (mIsNewTip) {
            mIsNewTip = false;
            final View v = getLayoutInflater().inflate(com.lorretec.gt.R.layout.tip_9_layout, traner_main_root_rel, false);
            traner_main_root_rel.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CacheManager.getPublicDataCache().putCache("tranner_main_new", 1);
                    traner_main_root_rel.removeView(v);
                }
            });
        }
    }

    private void init() {
        main_tab_rl1_container = (RelativeLayout) findViewById(R.id.main_tab_rl1_container);
        main_tab_rl2_container = (RelativeLayout) findViewById(R.id.main_tab_rl2_container);
        main_tab_rl3_container = (RelativeLayout) findViewById(R.id.main_tab_rl3_container);
        main_tab_rl4_container = (RelativeLayout) findViewById(R.id.main_tab_rl4_container);
        main_tab_rl5_container = (RelativeLayout) findViewById(R.id.main_tab_rl5_container);

        main_tab_rl1_container.setOnClickListener(this);
        main_tab_rl2_container.setOnClickListener(this);
        main_tab_rl3_container.setOnClickListener(this);
        main_tab_rl4_container.setOnClickListener(this);
        main_tab_rl5_container.setOnClickListener(this);

        main_content_container = (CustomViewPager) this
                .findViewById(R.id.main_content_container);

        traner_copy = (RelativeLayout) findViewById(R.id.traner_copy);
        badge = new BadgeView(mContext, traner_copy);
    }

    CustomViewPager main_content_container;

    private void initViewPager() {
        contentFragments = new ArrayList<Fragment>();
        contentFragments.add(new TranerHomeFra());
        contentFragments.add(new TranerChatListFra());
        contentFragments.add(new TranerAccountFra());
        contentFragments.add(new TranerSetFra());
        main_content_container.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), contentFragments));
        main_content_container.setOffscreenPageLimit(4);
        // 默认显示首页
        main_content_container.setCurrentItem(0, false);
    }

    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void flipToUser() {
        finish();
        overridePendingTransition(R.anim.flip_grow_from_middle,
                R.anim.flip_shrink_to_middle);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_tab_rl1_container:
                changeTabSelectedUI(0);
                main_content_container.setCurrentItem(0, false);
                break;
            case R.id.main_tab_rl2_container:
                changeTabSelectedUI(1);
                main_content_container.setCurrentItem(1, false);
                break;
            case R.id.main_tab_rl3_container:
                changeTabSelectedUI(2);
                changeWorkStatus();
                break;
            case R.id.main_tab_rl4_container:
                changeTabSelectedUI(3);
                main_content_container.setCurrentItem(2, false);
                break;
            case R.id.main_tab_rl5_container:
                changeTabSelectedUI(4);
                main_content_container.setCurrentItem(3, false);
                break;
            default:
                break;
        }
    }

    private void changeTabSelectedUI(int pos) {
        if (pos == 0) {
            mainTabImage1.setImageResource(R.mipmap.t_tab_home_selected);
            mainTabTitle1.setTextColor(mContext.getResources().getColor(
                    R.color.text_orange2));
            mainTabImage2.setImageResource(R.mipmap.t_tab_message);
            mainTabTitle2.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage4.setImageResource(R.mipmap.t_tab_account);
            mainTabTitle4.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage5.setImageResource(R.mipmap.t_tab_setting);
            mainTabTitle5.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
        } else if (pos == 1) {
            mainTabImage1.setImageResource(R.mipmap.t_tab_home);
            mainTabTitle1.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage2.setImageResource(R.mipmap.t_tab_message_selected);
            mainTabTitle2.setTextColor(mContext.getResources().getColor(
                    R.color.text_orange2));
            mainTabImage4.setImageResource(R.mipmap.t_tab_account);
            mainTabTitle4.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage5.setImageResource(R.mipmap.t_tab_setting);
            mainTabTitle5.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
        } else if (pos == 2) {
            mainTabImage1.setImageResource(R.mipmap.t_tab_home);
            mainTabTitle1.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage2.setImageResource(R.mipmap.t_tab_message);
            mainTabTitle2.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage4.setImageResource(R.mipmap.t_tab_account);
            mainTabTitle4.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage5.setImageResource(R.mipmap.t_tab_setting);
            mainTabTitle5.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));

        } else if (pos == 3) {
            mainTabImage1.setImageResource(R.mipmap.t_tab_home);
            mainTabTitle1.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage2.setImageResource(R.mipmap.t_tab_message);
            mainTabTitle2.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage4.setImageResource(R.mipmap.t_tab_account_selected);
            mainTabTitle4.setTextColor(mContext.getResources().getColor(
                    R.color.text_orange2));
            mainTabImage5.setImageResource(R.mipmap.t_tab_setting);
            mainTabTitle5.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));

        } else if (pos == 4) {
            mainTabImage1.setImageResource(R.mipmap.t_tab_home);
            mainTabTitle1.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage2.setImageResource(R.mipmap.t_tab_message);
            mainTabTitle2.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage4.setImageResource(R.mipmap.t_tab_account);
            mainTabTitle4.setTextColor(mContext.getResources().getColor(
                    R.color.trans_tab_black));
            mainTabImage5.setImageResource(R.mipmap.t_tab_setting_selected);
            mainTabTitle5.setTextColor(mContext.getResources().getColor(
                    R.color.text_orange2));

        }
    }

    /**
     * 按下各tab时其颜色与图片发生变化
     *
     * @param v     被触摸的tab
     * @param event 触摸事件
     * @return 是否消费该事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.main_tab_rl1_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            mainTabImage1
                                    .setImageResource(R.mipmap.t_tab_home_selected);
                            mainTabTitle1.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_orange2));
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (isPressDown) {
                            LogUtil.error("up", "up");
                            isPressDown = false;
                            mainTabImage1.setImageResource(R.mipmap.t_tab_home);
                            mainTabTitle1.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                            main_content_container.setCurrentItem(0, false);
                        }
                        return false;
                }
                break;
            case R.id.main_tab_rl2_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            mainTabImage2
                                    .setImageResource(R.mipmap.t_tab_message_selected);
                            mainTabTitle2.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_orange2));
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (isPressDown) {
                            LogUtil.error("up", "up");
                            isPressDown = false;
                            mainTabImage2.setImageResource(R.mipmap.t_tab_message);
                            mainTabTitle2.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                            main_content_container.setCurrentItem(1, false);
                        }
                        return false;
                }
                break;
            case R.id.main_tab_rl3_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isPressDown) {
                            isPressDown = true;
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (isPressDown) {
                            LogUtil.error("up", "up");
                            isPressDown = false;

                            mainTabTitle3
                                    .setTextColor(mContext.getResources().getColor(R.color.white));
                            changeWorkStatus();
                        }
                        return false;
                }
                break;
            case R.id.main_tab_rl4_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            mainTabImage4
                                    .setImageResource(R.mipmap.t_tab_account_selected);
                            mainTabTitle4.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_orange2));
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (isPressDown) {
                            LogUtil.error("up", "up");
                            isPressDown = false;
                            mainTabImage4
                                    .setImageResource(R.mipmap.t_tab_account);
                            mainTabTitle4.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                            main_content_container.setCurrentItem(2, false);
                        }
                        return false;
                }
                break;
            case R.id.main_tab_rl5_container:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            mainTabImage5
                                    .setImageResource(R.mipmap.t_tab_setting_selected);
                            mainTabTitle5.setTextColor(mContext.getResources()
                                    .getColor(R.color.text_orange2));
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (isPressDown) {
                            LogUtil.error("up", "up");
                            isPressDown = false;
                            mainTabImage5.setImageResource(R.mipmap.t_tab_setting);
                            mainTabTitle5.setTextColor(mContext.getResources()
                                    .getColor(R.color.white));
                            main_content_container.setCurrentItem(3, false);
                        }
                        return false;
                }
                break;
        }
        return false;
    }

    /**
     * 改变工作状态
     */
    private void changeWorkStatus() {
        mLoadingDialog.show();
        RequestParam params = ParamBuilder.buildParam();
        TranerModel currUser = (TranerModel) CurrentUserManager.getCurrentUser();
        final boolean status;
        if (!currUser.isDutyState()) {
            status = true;
        } else {
            status = false;
        }
        params.append("online", status + "");
        if (!StrUtil.isEmpty(aMapLocaitonStr)) {
            params.append("location", aMapLocaitonStr);
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext,
                "/rest/business/translator/userControl.do?method=changeDutyState", params.toHashMap(),
                new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            LogUtil.error("response", response.isSuccess()
                                    + "");
                            if (response.isSuccess()) {
                                TranerModel currUser = (TranerModel) CurrentUserManager.getCurrentUser();
                                currUser.setDutyState(status);
                                CurrentUserManager.setCurrentUser(currUser);
                                if (status) {
                                    mainTabImage3
                                            .setImageResource(R.mipmap.t_tab_rest);
                                    mainTabTitle3.setText("休息");
                                    Message msg = new Message();
                                    msg.what = 0x44;
                                    msg.obj = "上班";
                                    TranerHomeFra.tranerHomeHandler.sendMessage(msg);
                                } else {
                                    mainTabImage3
                                            .setImageResource(R.mipmap.t_tab_work);
                                    mainTabTitle3.setText("上班");
                                    Message msg = new Message();
                                    msg.what = 0x44;
                                    msg.obj = "休息";
                                    TranerHomeFra.tranerHomeHandler.sendMessage(msg);
                                }
                                mLoadingDialog.dismiss();
                            } else {
                                mLoadingDialog.dismiss();
                                String errorMessage = response.getErrorMessage();
                                ToastUtil.show(mContext,
                                        StringUtils.isEmpty(errorMessage) ? "切换工作状态失败"
                                                : errorMessage);
                            }
                        } else {
                            mLoadingDialog.dismiss();
                            ToastUtil.show(mContext, "切换工作状态失败");
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        mLoadingDialog.dismiss();
                        ToastUtil.show(mContext, "切换工作状态失败");
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 点击输入框以外的区域时隐藏键盘
     *
     * @param event 触摸事件
     * @return 是否消费该事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v     当前获得焦点的View
     * @param event 触摸事件
     * @return 是否需要隐藏键盘
     */
    private boolean isHideInput(View v, MotionEvent event) {
        boolean isHide = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                isHide = false;
            } else {
                isHide = true;
            }
        }
        return isHide;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token 窗口令牌
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static Boolean isQuit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean reVal;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // 点击返回键回到手机桌面
                moveTaskToBack(false);
                reVal = true;
                break;

            default:
                reVal = super.onKeyDown(keyCode, event);
                break;
        }

        return reVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CurrentUserManager.getCurrentUser() != null) {
            LogUtil.e("mainonresume", "onresume");
            int totalUnread = UnreadCounter.getTotalUnread();
            initBadgeView(totalUnread, traner_copy, mContext);
        }
    }

    private Timer timer = new Timer();

    /**
     * 注册消息监听广播
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorretec.gt.chat.conversation");
        mContext.registerReceiver(conversationList, filter);
    }

    private BroadcastReceiver conversationList = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.lorretec.gt.chat.conversation")) {
                int totalUnread = UnreadCounter.getTotalUnread();
                initBadgeView(totalUnread, traner_copy, mContext);
            }
        }
    };

    // 展示未读的气泡
    private void initBadgeView(int totalUnread, View traner_copy,
                               Context mContext) {
        if (totalUnread <= 0) {
            badge.hide();
        } else {
            if (totalUnread > 99) {
                badge.setText("...");
            } else {
                badge.setText(totalUnread + "");
            }

            badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge.setBadgeMargin(0, 2);// 让悬浮窗有点边距
            badge.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);// 设置文本的大小
            badge.setBadgeBackgroundColor(mContext.getResources().getColor(
                    R.color.text_orange));
            badge.show();
        }
    }

    // 高德地图定位
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private String aMapLocaitonStr;

    private void initMapLocation() {

        locationClient = new AMapLocationClient(getApplicationContext());
        // 设置定位回调监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null
                        && amapLocation.getErrorCode() == 0) {
                    // 可在其中解析amapLocation获取相应内容。
                    aMapLocaitonStr = amapLocation.getLongitude() + ","
                            + amapLocation.getLatitude();
                    stopLocate();
                }
            }
        });

        locationOption = new AMapLocationClientOption();
        locationOption
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setNeedAddress(true);// 设置是否返回地址信息（cll,wifi,gps）
        locationOption.setWifiActiveScan(true);// 设置是否强制刷新WIFI
        locationOption.setMockEnable(false);// 不允许模拟位置
        locationOption.setInterval(2000);// 设置定位间隔(单位:毫秒)

        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();

    }

    /**
     * 停止定位
     */
    private void stopLocate() {
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (conversationList != null && mContext != null) {
            mContext.unregisterReceiver(conversationList); // 取消广播
        }
        conversationList = null;
        stopLocate();
        mainTabImage1 = null;
        mainTabTitle1 = null;
        mainTabImage2 = null;
        mainTabTitle2 = null;
        mainTabImage3 = null;
        mainTabTitle3 = null;
        mainTabImage4 = null;
        mainTabTitle4 = null;
        mainTabImage5 = null;
        mainTabTitle5 = null;
        traner_copy = null;
        main_tab_rl1_container = null;
        main_tab_rl2_container = null;
        main_tab_rl3_container = null;
        main_tab_rl4_container = null;
        main_tab_rl5_container = null;
        main_content_container = null;
        contentFragments = null;
        isPressDown = false;
        badge = null;
        mContext = null;
    }
}
