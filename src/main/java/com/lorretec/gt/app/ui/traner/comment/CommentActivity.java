/*
 * Shows the user's comments in three swipeable pages under a sliding tab bar. onCreate inflates
 * the layout, binds the views, sets the action bar title, then wires up the pager and the tabs.
 * Binding has to come first because initTabLayout uses the bound fields. The adapter maps each
 * page to a fragment in the same order as the titles.
 */
package com.lorretec.gt.app.ui.traner.comment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;

public class CommentActivity extends BaseFragmentActivity {

	@Bind(R.id.mCommentTab)
	SlidingTabLayout mCommentTab;
	@Bind(R.id.mMyCommentViewPager)
	ViewPager mMyCommentViewPager;

	private final String[] mTitles = { "译客", "景点", "商铺" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mycomment);
		ButterKnife.bind(this);

		initActionBar(getString(R.string.title_mycomment));
		initTabLayout();

	}

	private void initTabLayout() {
		// A limit of 3 is at least the number of pages, so all three fragments stay alive once
		// created and switching tabs does not rebuild them.
		mMyCommentViewPager.setOffscreenPageLimit(3);
		mMyCommentViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mCommentTab.setViewPager(mMyCommentViewPager);
		mCommentTab.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Passing false jumps straight to the page without the scroll animation.
				mMyCommentViewPager.setCurrentItem(position, false);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			if (position == 0) {
				return CommentTranerFra.newInstance(position);
			} else if (position == 1) {
				return CommentSightFra.newInstance(position);
			} else if (position == 2) {
				return CommentShopFra.newInstance(position);
			} else {
				return CommentTranerFra.newInstance(position);
			}
		}
	}
}
