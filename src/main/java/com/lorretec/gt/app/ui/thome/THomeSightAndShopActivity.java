/*
 * Shows two pages, sights and shops, for the city passed in the city intent extra, under a
 * segmented tab bar kept in step with the pager. onCreate binds the views, makes the back button
 * finish the screen, and then builds the tabs. Tapping a tab moves the pager without animation,
 * and swiping the pager selects the matching tab.
 */
package com.lorretec.gt.app.ui.thome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;

import java.util.ArrayList;

public class THomeSightAndShopActivity extends BaseFragmentActivity {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels and page titles. Their order must match getItem, where index 0 is sights and
     * index 1 is shops.
     */
    private final String[] mTitles = {"景点", "店铺"};
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thomesightandshop);
        // Must run before the views are touched below, since the @Bind fields stay null until
        // then.
        ButterKnife.bind(this);
        city = getIntent().getStringExtra("city");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                THomeSightAndShopActivity.this.finish();
            }
        });

        initTabLayout();
    }

    private void initTabLayout() {
        mySightShopTab.setTabData(mTitles);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mSightShopViewPager.setAdapter(myPagerAdapter);
        mySightShopTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mSightShopViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mSightShopViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mySightShopTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mSightShopViewPager.setCurrentItem(0);//默认显示第一个
        // With a limit of 2 and only two pages, both fragments stay alive once created instead of
        // being torn down when off screen.
        mSightShopViewPager.setOffscreenPageLimit(2);//设置显示多少个
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Bind(R.id.mySightShopTab) SegmentTabLayout mySightShopTab;
    @Bind(R.id.actionbar_back) ImageView actionbarBack;
    @Bind(R.id.mSightShopViewPager) ViewPager mSightShopViewPager;

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two, so it must equal the length of mTitles, which getPageTitle indexes.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is built with the same city. FragmentPagerAdapter calls this only when the
            // fragment manager does not already hold a fragment for that position.
            return position == 0 ? SightFra.newInstance(city) : ShopFra.newInstance(city);
        }
    }
}
