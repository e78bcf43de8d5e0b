/*
 * Shows the registration screen as two pages, TelFra and EmailFra, in a ViewPager driven by a
 * SlidingTabLayout. The adapter serves mFragments by position, and mTitles supplies the tab
 * labels. If the public cache has no "regist_new" entry, a tip layout is laid over the root view.
 * Tapping the tip stores that entry and removes the overlay, so it shows only until it has been
 * dismissed once.
 */
package com.lorretec.gt.app.ui.loginregis;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.cache.CacheManager;

import java.util.ArrayList;

/**
 * 类功能：注册页面
 */

public class Regis1Activity extends BaseFragmentStatusBarActivity implements View.OnClickListener {

    @Bind(R.id.mRegisTab)
    SlidingTabLayout mRegisTab;
    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.mRegisViewPager)
    ViewPager mRegisViewPager;
    @Bind(R.id.regist_root_rel)
    RelativeLayout regist_root_rel;

    /**
     * Page order follows insertion order in initTabLayout. Index 0 is the phone page and index 1
     * the email page.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * mTitles must have an entry for every fragment index, because getPageTitle indexes it
     * directly.
     */
    private final String[] mTitles = {
            "手机登陆", "邮箱登陆"
    };

    /**
     * This initial value is always overwritten in onCreate before showTip reads it.
     */
    private boolean mIsNewTip = true; // 注册新手提示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regis1);
        ButterKnife.bind(this);
        initTabLayout();
        listenerUI();
        // Any stored value counts as already seen, since only null means the tip is new.
        mIsNewTip = null == CacheManager.getPublicDataCache().getCache("regist_new");
        showTip();

    }

    private void showTip() {
        // 注册教程
        if (mIsNewTip) {
            // Cleared before the overlay is added, so a second showTip call cannot stack another
            // tip.
            mIsNewTip = false;
            final View v = View.inflate(mContext, R.layout.tip_6_layout, null);
            regist_root_rel.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 记录看过新手提示教程
                    CacheManager.getPublicDataCache().putCache("regist_new", 1);
                    regist_root_rel.removeView(v);
                }
            });
        }
    }

    private void listenerUI() {
        actionbarBack.setOnClickListener(this);
    }

    private void initTabLayout() {
        Fragment telFragment = new TelFra();
        Fragment emailFragment = new EmailFra();
        mFragments.add(telFragment);
        mFragments.add(emailFragment);
        // With two pages, a limit of 2 keeps both fragments alive while the user switches tabs.
        mRegisViewPager.setOffscreenPageLimit(2);
        mRegisViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mRegisTab.setViewPager(mRegisViewPager);
        mRegisTab.setTextUnselectColor(getResources().getColor(R.color.text_black_4c));
        // Selecting a tab jumps straight to the page without the scroll animation.
        mRegisTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mRegisViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
        }
    }

    /**
     * The adapter reads the outer mFragments and mTitles on each call, so it reflects whatever
     * those fields hold at that time.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        // Drops the views, the fragment list and the context after super.onDestroy. The adapter
        // reads mFragments, so it must not be queried afterward.
        super.onDestroy();
        mRegisTab = null;
        actionbarBack = null;
        mRegisViewPager = null;
        mFragments = null;
        mContext = null;
    }
}
