/*
 * Shows one city on two pages, a segmented tab bar above a ViewPager, with the city taken from the
 * "city" intent extra. onCreate binds the views, reads the city and makes the back image close the
 * screen, then calls initTabLayout. initTabLayout gives the tab bar its titles and attaches an
 * adapter whose page fragments are built from the city. It also links tab taps and page swipes in
 * both directions so the bar and the pager show the same page. Closing plays a slide animation,
 * and onDestroy drops the view references.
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

public class THomeCityDetailActivity extends BaseFragmentActivity {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Read in onCreate before initTabLayout runs, so the adapter's getItem always sees it; null if
     * the extra is absent.
     */
    private String city;
    /**
     * Index order matches getItem, so index 0 titles the SightFra page and index 1 the ShopFra
     * page.
     */
    private final String[] mTitles = new String[]{
            "旅行说", "淘店铺"
    };
    @Bind(R.id.mySightShopTab)
    SegmentTabLayout mySightShopTab;
    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.mSightShopViewPager)
    ViewPager mSightShopViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thomecitydetail);
        ButterKnife.bind(this);
        // Must come before initTabLayout, since getItem passes this value to each page fragment
        // when it is first built.
        city = getIntent().getStringExtra("city");
        actionbarBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        initTabLayout();
    }

    private void initTabLayout() {
        mySightShopTab.setTabData(mTitles);
        mSightShopViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mySightShopTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps to the page without the smooth scroll animation.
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
                // Keeps the tab bar in step when the user swipes instead of tapping a tab.
                mySightShopTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Showing page 0 first matches the tab bar, which also starts on its first title.
        mSightShopViewPager.setCurrentItem(0);
        // A limit of 2 is at least as large as the page count, so neither page fragment is torn
        // down when its page goes off screen.
        mSightShopViewPager.setOffscreenPageLimit(2);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at 2 and must stay equal to mTitles.length, because getPageTitle indexes that
            // array with each position.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the shop page. FragmentPagerAdapter calls this only
            // when no fragment exists yet for the position, so city is read at first creation.
            return position == 0 ? SightFra.newInstance(city) : ShopFra.newInstance(city);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide animation applies to the transition out of this
        // screen.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so the views are no longer referenced once the screen is
        // gone.
        mySightShopTab = null;
        actionbarBack = null;
        mSightShopViewPager = null;
        mContext = null;
    }
}
