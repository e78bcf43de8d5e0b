/*
 * Supplies the pull-to-refresh header: a text label plus a line image that grows and slides while
 * pulling, then moves up and down by half the height of mEarth while refreshing. onPull takes a
 * ratio, capped at 1, and seeks freshly built animators to the matching time instead of running
 * them. refreshing builds two opposite vertical sweeps and calls startMyAnim, which chains passes
 * through end listeners while isStart is false. reset sets isStart and cancels the current set,
 * which ends the loop.
 */
package com.lorretec.gt.app.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.LoadingLayoutBase;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lorretec.gt.R;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.ui.common.ScreenUtil;

public class GTHeaderLayout extends LoadingLayoutBase{

    private final int MARGIN = 0;

    private final int DURATION = 600;

    private FrameLayout mInnerLayout;

    private TextView mSubHeaderText;
    private ImageView mLine;
    private ImageView mEarth;


    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;

    /**
     * 缩放比例
     */
    private float scaleOfLayout = 0;

    ObjectAnimator animSX;
    ObjectAnimator animSY;

    ObjectAnimator animTY;
    ObjectAnimator animTY2;
    ObjectAnimator animTY3;

    AnimatorSet animatorSet;

    /**
     * Loop guard for startMyAnim: false while the refreshing passes should keep chaining, true
     * after reset.
     */
    private boolean isStart;


    public GTHeaderLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.loadinglayout_header, this);

        mInnerLayout = (FrameLayout) findViewById(R.id.fl_inner);
        mSubHeaderText = (TextView) mInnerLayout.findViewById(R.id.pull_to_refresh_sub_text);
        mLine = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_line);
        mEarth = (ImageView) mInnerLayout.findViewById(R.id.pull_to_refresh_earth);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
        // Changes the inflated params in place so the inner frame sits at the bottom of the
        // header.
        lp.gravity = Gravity.BOTTOM;

        mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        // Must exist before the reset() below, which cancels it.
        animatorSet = new AnimatorSet();
        reset();

    }

    @Override
    public int getContentSize() {
        // The inner frame's laid-out height, which is 0 before the first layout pass.
        return mInnerLayout.getHeight();
    }

    @Override
    public void pullToRefresh() {
        LogUtil.error("pullToRefresh", "pullToRefresh");
        mSubHeaderText.setText(mPullLabel);
    }

    @Override
    public void releaseToRefresh() {
        LogUtil.error("releaseToRefresh", "releaseToRefresh");
        mSubHeaderText.setText(mReleaseLabel);
    }

    @Override
    public void onPull(float scaleOfLayout) {
        LogUtil.error("onPull", "onPull");
        if(scaleOfLayout>1) scaleOfLayout = 1;

        LogUtil.e("scaleOfLayout", "" + scaleOfLayout);

                    animSX = ObjectAnimator.ofFloat(mLine, "scaleX", 0.15f, 1).setDuration(DURATION);
                    // setCurrentPlayTime on an animator that was never started applies the value
                    // for that time at once. With the default accelerate-decelerate interpolator,
                    // a ratio of 0.5 seeks to 300 ms and gives scale 0.15 + 0.85 * 0.5 = 0.575.
                    animSX.setCurrentPlayTime((long)(DURATION*scaleOfLayout));
                    animSY = ObjectAnimator.ofFloat(mLine, "scaleY", 0.15f, 1).setDuration(DURATION);
                    animSY.setCurrentPlayTime((long)(DURATION*scaleOfLayout));



                    // Moves the line from half of mEarth's measured height below its place up to 0
                    // as the ratio reaches 1. The int division drops an odd pixel, and an
                    // unmeasured mEarth gives no movement.
                    animTY = ObjectAnimator.ofFloat(mLine, "translationY",
                            mEarth.getMeasuredHeight() / 2, 0).setDuration(DURATION);
                    animTY.setCurrentPlayTime((long)(DURATION*scaleOfLayout));


                    // Slides the whole inner frame up from its own measured height to its place,
                    // so the content rises into view while pulling.
                    animTY3 = ObjectAnimator.ofFloat(mInnerLayout, "translationY",
                            mInnerLayout.getMeasuredHeight(),
                            0).setDuration(DURATION);
                    animTY3.setCurrentPlayTime((long) (DURATION * scaleOfLayout));


    }

    @Override
    public void refreshing() {
        LogUtil.error("refreshing", "refreshing");
        // Keyframes 0.15 → 1 → 0.15 make the line small at both ends of each pass and full size in
        // the middle.
        animSX = ObjectAnimator.ofFloat(mLine, "scaleX", 0.15f, 1, 0.15f).setDuration(DURATION);
                    animSY = ObjectAnimator.ofFloat(mLine, "scaleY", 0.15f, 1, 0.15f).setDuration(DURATION);


                    // animTY moves the line downward from -h/2 to +h/2, where h is mEarth's
                    // measured height; animTY2, built next, goes the other way, so alternating the
                    // two moves the line up and down.
                    animTY = ObjectAnimator.ofFloat(mLine, "translationY",
                            -mEarth.getMeasuredHeight() / 2 + ScreenUtil.dip2px(getContext(), 0),
                            0,
                            mEarth.getMeasuredHeight() / 2 - ScreenUtil.dip2px(getContext(), 0)).setDuration(DURATION);

                    animTY2 = ObjectAnimator.ofFloat(mLine, "translationY",
                            mEarth.getMeasuredHeight() / 2 - ScreenUtil.dip2px(getContext(), 0),
                            0,
                            -mEarth.getMeasuredHeight() / 2 + ScreenUtil.dip2px(getContext(), 0)).setDuration(DURATION);

                    // Cleared before startMyAnim so the end listeners keep chaining passes until
                    // reset sets it again.
                    isStart = false;

                    startMyAnim();

        mSubHeaderText.setText(mRefreshingLabel);
    }

    /**
     * Plays an animTY2 pass, then an animTY pass, then starts over. Each pass takes 600 ms after a
     * 50 ms delay. A new AnimatorSet is stored in animatorSet for every pass, so reset() cancels
     * only the pass currently held there. isStart is checked after each pass.
     */
    private void startMyAnim(){

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animSX, animSY, animTY2);
        animatorSet.setDuration(DURATION);
        animatorSet.setStartDelay(50);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // reset sets isStart before cancelling, so an end callback for the cancelled pass
                // stops here instead of starting the next pass.
                if (isStart) {
                    return;
                }
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(animSX, animSY, animTY);
                animatorSet.setDuration(DURATION);
                animatorSet.setStartDelay(50);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // Restarts the cycle from an animTY2 pass; each call builds fresh sets and
                        // listeners.
                        if (!isStart) {
                            startMyAnim();

                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();


    }


    @Override
    public void reset() {
        LogUtil.error("reset", "reset");
        // Set before cancel so any end callback the cancel triggers sees the loop as stopped.
        isStart = true;
        animatorSet.cancel();

    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Takes effect on the next pullToRefresh call, which copies it into the text view.
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel=releaseLabel;
    }
}
