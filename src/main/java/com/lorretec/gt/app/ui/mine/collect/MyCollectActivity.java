/*
 * Shows the user's favourites as three swipeable pages with a sliding tab strip. The pager's
 * adapter builds one fragment per title, and the tab strip is bound to the pager so tabs and pages
 * stay in step. Tapping a tab moves the pager directly. Closing the screen plays a slide-out
 * animation.
 */
package com.lorretec.gt.app.ui.mine.collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;

/**
 * 我的收藏: three tabs (translators, sights, shops), each page one of the Collect*Fra grids.
 */
public class MyCollectActivity extends BaseFragmentActivity {

    private SlidingTabLayout mCollectTab;
    private ViewPager mCollectViewPager;

    /**
     * The order must match the positions handled in getItem.
     */
    private final String[] mTitles = {"译客", "景点", "商铺"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        initActionBar(getString(R.string.title_mycollect));
        mCollectTab = (SlidingTabLayout) findViewById(R.id.mCollectTab);
        mCollectViewPager = (ViewPager) findViewById(R.id.mCollectViewPager);
        // Keeps all three pages alive, so switching tabs does not reload them.
        mCollectViewPager.setOffscreenPageLimit(3);
        // The adapter must be set before setViewPager, because the tab strip reads its tabs from
        // the pager's adapter.
        mCollectViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mCollectTab.setViewPager(mCollectViewPager);
        mCollectTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // smoothScroll false switches to the tapped page at once instead of sliding
                // through the pages in between.
                mCollectViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // This runs right after super.finish(), which is when a pending transition takes effect,
        // so the screen leaves with in_from_left and out_from_right instead of the default
        // animation.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows the titles array, so adding a title adds a page that getItem
            // must also handle.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 or 2 falls through to the translator grid, so position 0
            // shows translators; each fragment receives its own position as its argument.
            if (position == 1) {
                return CollectSightFra.newInstance(position);
            } else if (position == 2) {
                return CollectShopFra.newInstance(position);
            }
            return CollectTranerFra.newInstance(position);
        }
    }
}
