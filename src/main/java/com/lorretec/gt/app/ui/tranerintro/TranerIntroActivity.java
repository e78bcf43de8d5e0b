/*
 * Shows one profile, chosen by the tid extra of the starting intent, as a header above four tabbed
 * pages, and lets a logged-in user chat, favourite or rate it. onCreate binds views and starts a
 * detail request; its success fills the header in bindHeadViewData, which then builds the pager
 * and drag handling in initMainFrame. Drags on the TouchCallbackLayout go through
 * ViewPagerHeaderHelper to onMove and onMoveEnded, which slide header and pager together between
 * expanded and folded. The chat, favourite and rate buttons share one onTouch handler and one
 * isPressDown flag.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.application.GlobalVars;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.BaseFragmentStatusBarActivity;
import com.lorretec.gt.app.common.cache.CacheManager;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.RequestParam;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.network.UrlConstants;
import com.lorretec.gt.app.common.utils.ImageLoadUtil;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.json.JSONUtil;
import com.lorretec.gt.app.ui.chat.ChatViewActivity;
import com.lorretec.gt.app.ui.common.ScreenUtil;
import com.lorretec.gt.app.ui.common.dialog.StarDialog;
import com.lorretec.gt.app.ui.headvp.tools.ScrollableFragmentListener;
import com.lorretec.gt.app.ui.headvp.tools.ScrollableListener;
import com.lorretec.gt.app.ui.headvp.tools.ViewPagerHeaderHelper;
import com.lorretec.gt.app.ui.headvp.widget.SlidingTabLayout;
import com.lorretec.gt.app.ui.headvp.widget.TouchCallbackLayout;
import com.lorretec.gt.app.ui.model.TranerIntroModel;
import com.lorretec.gt.app.ui.util.ParseParams;
import com.lorretec.gt.app.ui.util.StrUtil;
import com.lorretec.gt.app.ui.widget.CircleLayout;
import com.lorretec.gt.app.user.CurrentUserManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the listener for its own layout touches, fragment attach and detach, header drag
 * callbacks, the back button click and the three action buttons' touches, so all of these share
 * the fields below.
 */
public class TranerIntroActivity extends BaseFragmentStatusBarActivity implements TouchCallbackLayout.TouchEventListener, ScrollableFragmentListener, ViewPagerHeaderHelper.OnViewPagerTouchListener, View.OnClickListener, View.OnTouchListener {



    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.actionbar_sex)
    ImageView actionbarSex;
    @Bind(R.id.actionbar_back)
    ImageView actionbarBack;
    @Bind(R.id.mTranerStatus)
    TextView mTranerStatus;
    @Bind(R.id.headCircleImage)
    CircleImageView headCircleImage;
    @Bind(R.id.headVipImg)
    ImageView headVipImg;
    @Bind(R.id.headVipLay)
    CircleLayout headVipLay;
    @Bind(R.id.headName)
    TextView headName;
    @Bind(R.id.headSex)
    ImageView headSex;
    @Bind(R.id.headJob)
    TextView headJob;
    @Bind(R.id.headLevelTxt)
    TextView headLevelTxt;
    @Bind(R.id.headPersonSignature)
    TextView headPersonSignature;
    @Bind(R.id.headContentView)
    RelativeLayout headContentView;

    @Bind(R.id.traninfo_collect_img)
    ImageView traninfoCollectImg;
    @Bind(R.id.traninfo_collect_txt)
    TextView traninfoCollectTxt;
    @Bind(R.id.traninfo_collect)
    LinearLayout traninfoCollect;
    @Bind(R.id.traninfo_chat_img)
    ImageView traninfoChatImg;
    @Bind(R.id.traninfo_chat_txt)
    TextView traninfoChatTxt;
    @Bind(R.id.traninfo_chat)
    LinearLayout traninfoChat;
    @Bind(R.id.traninfo_star_img)
    ImageView traninfoStarImg;
    @Bind(R.id.traninfo_star_txt)
    TextView traninfoStarTxt;
    @Bind(R.id.traninfo_star)
    LinearLayout traninfoStar;
    /**
     * Scroll listeners of the pages, keyed by page position, filled and emptied by the fragments
     * through onFragmentAttached and onFragmentDetached.
     */
    private SparseArrayCompat<ScrollableListener> mScrollableListenerArrays = new SparseArrayCompat<>();
    @Bind(R.id.headVpViewpager)
    ViewPager mViewPager;
    @Bind(R.id.headVpHeader)
    RelativeLayout headVpHeader;
    @Bind(R.id.ab_TranerIntro)
    RelativeLayout ab_TranerIntro;
    private View mHeaderLayoutView;
    private SlidingTabLayout slidingTabLayout;
    /**
     * Shared by all three action buttons: set on a press, cleared on release or cancel, so a
     * second button's pressed look is not applied while another press is still active.
     */
    private boolean isPressDown;
    private ViewPagerHeaderHelper mViewPagerHeaderHelper;

    /**
     * The four sizes below are pixel values read from dimension resources in initMainFrame; they
     * stay 0 until the detail request succeeds.
     */
    private int mActionBarHeight;
    private int mTouchSlop;
    private int mTabHeight;
    private int mHeaderHeight;
    private Interpolator mInterpolator = new DecelerateInterpolator();
    /**
     * Multiplies the fling-based time in headerMoveDuration; a value above 1 makes the animation
     * slower than the finger's own speed.
     */
    private static final float DEFAULT_DAMPING = 1.5f;
    /**
     * Upper bound and non-fling time, in milliseconds, for header fold and expand animations.
     */
    private static final long DEFAULT_DURATION = 300;
    private String tid;
    /**
     * Whether the profile is in the user's favourites; starts false, is set by the favourite check
     * and changed only when an add or remove request succeeds, and picks which of the two requests
     * the favourite button sends.
     */
    private boolean isCollect;
    private Intent intent;
    private StarDialog starDialog;

    private List<Fragment> tranerIntroFragments;
    /**
     * Set only by bindHeadViewData when a detail response parses; the chat button does nothing
     * until then.
     */
    private TranerIntroModel mTranerIntroModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tranerintro);
        // Binding must follow setContentView so the ids resolve in the inflated layout; everything
        // below uses the bound fields.
        ButterKnife.bind(this);
        // tid must be read before getTranerIntro and isCollect, which both send it.
        initParams();
        // From API 19 the views are pushed down by the status bar height, and the action bar is
        // made taller by the same amount so its own content keeps its height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ab_TranerIntro.setPadding(0, GlobalVars.getStatusBarHeight(this) , 0, 0);
            headVpHeader.setPadding(0, GlobalVars.getStatusBarHeight(this) , 0, 0);
            mViewPager.setPadding(0,GlobalVars.getStatusBarHeight(this),0,0);
            FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) ab_TranerIntro.getLayoutParams();
            params.height += GlobalVars.getStatusBarHeight(this);
            ab_TranerIntro.setLayoutParams(params);
        }
        // bindUI looks up touchCallbackLayout, which showTip and the button touch handling need.
        bindUI();
        listenerUI();
        // Asynchronous; the pager and drag listener are only set up when this request succeeds, so
        // before that no layout touch callbacks reach this activity.
        getTranerIntro();
        // 是否收藏
        if (CurrentUserManager.getCurrentUid() != null) {
            isCollect();
        }
        // 引导
        if (CacheManager.getPublicDataCache().getCache("trannerinfo_tip") != null) {
            // The cache holds 1 once the first guide overlay has been tapped away, so a later
            // visit starts at step 1 and skips the page overlay.
            newTip = (int)CacheManager.getPublicDataCache().getCache("trannerinfo_tip");
        }
        if (newTip == 0) {
            showTip();
        }
    }
    /**
     * Guide step: 0 shows the page overlay, 1 shows the overlay inside the rating dialog the next
     * time it opens, 2 or more shows nothing.
     */
    private int newTip = 0;
    private void showTip() {
        // Called from onCreate and after each rating dialog opens. On a first visit onCreate shows
        // the page overlay and moves the step to 1; the first rating dialog then gets the second
        // overlay and the step becomes 2, so later dialogs get none.
        if (newTip == 0) {
            newTip = 1;
            final View v = View.inflate(mContext, R.layout.tip_3_layout,null);
            // The overlay sits on top of the drag layout and is only removed by tapping it, which
            // also stores the flag so it is not shown on later visits.
            touchCallbackLayout.addView(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CacheManager.getPublicDataCache().putCache("trannerinfo_tip", 1);
                    touchCallbackLayout.removeView(v);
                }
            });
        } else if (newTip == 1) {
            // The step advances before the dialog check, so with no dialog this guide is skipped
            // rather than postponed.
            newTip ++;
            View v = View.inflate(mContext, R.layout.tip_4_layout,null);
            if (starDialog != null){
                starDialog.showNewTip(v);
            }
        }
    }
    private void initParams() {
        // May be null when the intent lacks the extra; getTranerIntro then sends no tid.
        tid = getIntent().getStringExtra(ParseParams.P_TID);
        isCollect = false;
    }
    /**
     * Runs once the detail model is bound; it builds the four pages from that model and registers
     * the layout's touch listener, so header dragging only starts after loading.
     */
    private void initMainFrame(TranerIntroModel tranerIntroModel) {
        mTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tabs_height);
        mActionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.viewpager_header_height);
        // This activity is passed as the helper's listener, which is how onMove and onMoveEnded
        // get called.
        mViewPagerHeaderHelper = new ViewPagerHeaderHelper(this, this);
        touchCallbackLayout.setTouchEventListener(this);

        mHeaderLayoutView = findViewById(R.id.headVpHeader);
        slidingTabLayout = (SlidingTabLayout)findViewById(R.id.headVpTabs);

        // The order here fixes the tab order: index i of this list is page i in ViewPagerAdapter
        // and the position given to the fragment.
        tranerIntroFragments = new ArrayList<Fragment>();
        tranerIntroFragments.add(PersonFra.newInstance(0,tranerIntroModel));
        tranerIntroFragments.add(ServiceFra.newInstance(1,tranerIntroModel));
        tranerIntroFragments.add(AlbumFra.newInstance(2,tranerIntroModel));
        tranerIntroFragments.add(CommentFra.newInstance(3,tranerIntroModel));

        // The comment count only labels the last tab; a null model labels it as zero.
        if (tranerIntroModel != null) {
            mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
                    tranerIntroModel.getComment_count() + ""));
        } else {
            mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
                    "0"));
        }
        // A limit of 4 with 4 pages keeps every page alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);

        slidingTabLayout.setViewPager(mViewPager);
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.colorlight));

        // The pager starts directly below the full header, the same place headerExpand moves it
        // to.
        ViewCompat.setTranslationY(mViewPager, mHeaderHeight);

    }
    /**
     * Root drag layout, looked up in bindUI; it is also the parent of the first guide overlay.
     */
    TouchCallbackLayout touchCallbackLayout;

    private void bindUI() {
        touchCallbackLayout = (TouchCallbackLayout) findViewById(R.id.headVpLayout);
        // Title and sex icon in the action bar stay hidden until the header is folded by a drag.
        actionbarSex.setVisibility(View.INVISIBLE);
        actionbarTitle.setVisibility(View.INVISIBLE);
    }
    private void listenerUI() {
        actionbarBack.setOnClickListener(this);

        // Touch listeners rather than click listeners, so each button can switch its icon and text
        // colour on press and on release.
        traninfoChat.setOnTouchListener(this);
        traninfoCollect.setOnTouchListener(this);
        traninfoStar.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:// 返回
                finish();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Returning true on ACTION_DOWN makes Android keep sending this view the rest of the
        // gesture; without it the UP branch would never run and no button would act.
        switch (view.getId()) {
            case R.id.traninfo_chat:// 聊天
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps the drag layout from taking the gesture over as a header drag
                        // while the chat button is held.
                        touchCallbackLayout.requestDisallowInterceptTouchEvent(true);
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            traninfoChatImg.setImageResource(R.mipmap.icon_message_click);
                            traninfoChatTxt.setTextColor(mContext.getResources().getColor(R.color.colorlight));
                        }
                        return true;
                    // UP falls through to CANCEL, so a cancelled press restores the icon, but only
                    // UP runs the button's action.
                    case MotionEvent.ACTION_UP://这里没有使用break
                    case MotionEvent.ACTION_CANCEL:
                        touchCallbackLayout.requestDisallowInterceptTouchEvent(false);
                        if (isPressDown){
                            LogUtil.error("up","up");
                            isPressDown = false;
                            traninfoChatImg.setImageResource(R.mipmap.icon_message);
                            traninfoChatTxt.setTextColor(mContext.getResources().getColor(R.color.text_black));
                            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
                                // 取消的按压不执行操作
                            } else if (CurrentUserManager.getCurrentUid() != null) {
                                // Chat opens only once the detail has loaded and its tid matches
                                // the requested one; the partner's sex comes from the auth_info
                                // JSON and falls back to male when that JSON cannot be read.
                                if (mTranerIntroModel != null && mTranerIntroModel.getTid().equals(tid)) {
                                    intent = new Intent(mContext, ChatViewActivity.class);
                                    intent.putExtra("from", tid);// 陪练ID
                                    intent.putExtra("fromAvatarId", mTranerIntroModel.getAvatar_id());
                                    intent.putExtra("fromName", mTranerIntroModel.getNickname());
                                    try {
                                        JSONObject object = new JSONObject(mTranerIntroModel.getAuth_info());
                                        intent.putExtra("fromSex", object.getString("sex"));
                                    } catch (JSONException e) {
                                        intent.putExtra("fromSex", "male");
                                    }
                                    startActivity(intent);
                                }
                            } else {
                                // Not logged in: only the login prompt is shown; the pressed look
                                // was already reset above.
                                judgeUserShowLoginDialog();
                            }
                        }
                        break;
                }
                break;
            case R.id.traninfo_collect:// 收藏
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchCallbackLayout.requestDisallowInterceptTouchEvent(false);
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            traninfoCollectImg.setImageResource(R.mipmap.u_blog_tab_collection_selected);
                            traninfoCollectTxt.setTextColor(mContext.getResources().getColor(R.color.colorlight));
                        }
                        return true;
                    case MotionEvent.ACTION_UP://这里没有使用break
                    case MotionEvent.ACTION_CANCEL:
                        touchCallbackLayout.requestDisallowInterceptTouchEvent(false);
                        if (isPressDown){
                            LogUtil.error("up","up");
                            isPressDown = false;
                            traninfoCollectImg.setImageResource(R.mipmap.u_blog_tab_collection);
                            traninfoCollectTxt.setTextColor(mContext.getResources().getColor(R.color.text_black));
                            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
                                // 取消的按压不执行操作
                            } else if (CurrentUserManager.getCurrentUid() != null) {
                                // isCollect chooses between the remove and add requests; icon and
                                // flag change only in that request's success callback.
                                if (isCollect) {
                                    removeCollect();
                                } else {
                                    addCollect();
                                }
                            } else {
                                judgeUserShowLoginDialog();
                            }
                        }
                        break;
                }
                break;
            case R.id.traninfo_star:
                switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchCallbackLayout.requestDisallowInterceptTouchEvent(true);
                        if (!isPressDown) {
                            isPressDown = true;
                            LogUtil.error("down", "down");
                            traninfoStarImg.setImageResource(R.mipmap.u_blog_tab_evaluation_selected);
                            traninfoStarTxt.setTextColor(mContext.getResources().getColor(R.color.colorlight));
                        }
                        return true;
                    case MotionEvent.ACTION_UP://这里没有使用break
                    case MotionEvent.ACTION_CANCEL:
                        touchCallbackLayout.requestDisallowInterceptTouchEvent(false);
                        if (isPressDown){
                            LogUtil.error("up","up");
                            isPressDown = false;
                            traninfoStarImg.setImageResource(R.mipmap.u_blog_tab_evaluation);
                            traninfoStarTxt.setTextColor(mContext.getResources().getColor(R.color.text_black));
                            if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
                                // 取消的按压不执行操作
                            } else if (CurrentUserManager.getCurrentUid() != null) {
                                // A new dialog is built on each press; its confirm handler needs
                                // non-empty trimmed text and then sends it with the chosen level
                                // through star before closing the dialog.
                                starDialog = new StarDialog(mContext, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final String content = starDialog.getmDialogContents().getText().toString().trim();
                                        if (!StrUtil.isEmpty(content)) {
                                            final int level = starDialog.getLevel();
                                            // 评分
                                            star(content, level);
                                            starDialog.cancel();
                                        } else {
                                            ToastUtil.show(mContext, "请输入评论内容");
                                        }
                                    }
                                });
                                // Zero decor padding plus a width equal to the screen width makes
                                // the dialog span the whole screen width.
                                Window window = starDialog.getWindow();
                                window.getDecorView().setPadding(0, 0, 0, 0);
                                WindowManager.LayoutParams layoutParams = window.getAttributes();
                                layoutParams.width = ScreenUtil.getScreenWidth(mContext);
                                window.setAttributes(layoutParams);
                                starDialog.show();
                                // Runs after show so the second guide overlay can be placed into
                                // the open dialog.
                                showTip();
                            } else {
                                judgeUserShowLoginDialog();
                            }
                        }
                        break;
                }
                break;
        }
        // Only ACTION_DOWN on the three buttons is consumed; everything else returns false.
        return false;
    }

    @Override
    public boolean onLayoutInterceptTouchEvent(MotionEvent event) {
        LogUtil.error("onLayoutInterceptTouchEvent", "onLayoutInterceptTouchEvent");
        // Passes the combined header and tab height to the helper, which decides whether the
        // layout takes over the gesture.
        return mViewPagerHeaderHelper.onLayoutInterceptTouchEvent(event, mTabHeight + mHeaderHeight);
    }

    @Override
    public boolean onLayoutTouchEvent(MotionEvent event) {
        LogUtil.error("onLayoutTouchEvent", "onLayoutTouchEvent");
        return mViewPagerHeaderHelper.onLayoutTouchEvent(event);
    }

    @Override
    public boolean isViewBeingDragged(MotionEvent event) {
        LogUtil.error("isViewBeingDragged", "isViewBeingDragged");
        // Delegates to the listener stored at the current page's index; that entry exists once the
        // page's fragment has attached.
        return mScrollableListenerArrays.valueAt(mViewPager.getCurrentItem()).isViewBeingDragged(event);
    }

    @Override
    public void onMoveStarted(float y) {
    }

    @Override
    public void onMove(float y, float yDx, float rawY) {
        // yDx is added to the header's current offset. With a 400 px header at -100 a move of -50
        // gives -150: the header goes to -150 and the pager to 250. A result of 10 snaps to
        // expanded and -420 snaps to folded, both without animation.
        float headerTranslationY = ViewCompat.getTranslationY(mHeaderLayoutView) + yDx;
        if (headerTranslationY >= 0) {
            headerExpand(0);
        }
        else if (headerTranslationY <= -mHeaderHeight) {
            headerFold(0);
        }
        else {
            // Zero duration makes both views follow the finger at once; the pager stays on the
            // header's lower edge.
            ViewCompat.animate(mHeaderLayoutView)
                    .translationY(headerTranslationY)
                    .setDuration(0)
                    .start();
            ViewCompat.animate(mViewPager)
                    .translationY(mHeaderHeight + headerTranslationY)
                    .setDuration(0)
                    .start();
        }
    }
    @Override
    public void onMoveEnded(boolean isFling, float flingVelocityY) {
        float headerY = ViewCompat.getTranslationY(mHeaderLayoutView);
        // A header already resting at either end only gets the expanded look restored; nothing is
        // moved.
        if (headerY == 0 || headerY == 0 - mHeaderHeight) {

            actionbarTitle.setVisibility(View.INVISIBLE);
            actionbarSex.setVisibility(View.INVISIBLE);
            headContentView.setVisibility(View.VISIBLE);
            mTranerStatus.setVisibility(View.VISIBLE);
            mHeaderLayoutView.setAlpha(1);
            mHeaderLayoutView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.trannerbg));
            slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        } else if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() < - mTouchSlop) {
            headerExpand(headerMoveDuration(true, headerY, isFling, flingVelocityY));
            actionbarTitle.setVisibility(View.INVISIBLE);
            actionbarSex.setVisibility(View.INVISIBLE);
            mHeaderLayoutView.setAlpha(1);
            mTranerStatus.setVisibility(View.VISIBLE);
            mHeaderLayoutView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.trannerbg));
            slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            headContentView.setVisibility(View.VISIBLE);
        } else if (mViewPagerHeaderHelper.getInitialMotionY() - mViewPagerHeaderHelper.getLastMotionY() > mTouchSlop) {
            headerFold(headerMoveDuration(false, headerY, isFling, flingVelocityY));
            mHeaderLayoutView.setAlpha(1);
            mTranerStatus.setVisibility(View.INVISIBLE);
            mHeaderLayoutView.setBackgroundColor(getResources().getColor(R.color.white));
            headContentView.setVisibility(View.INVISIBLE);
            slidingTabLayout.setBackgroundColor(getResources().getColor(R.color.translucent));

            actionbarTitle.setVisibility(View.VISIBLE);
            actionbarSex.setVisibility(View.VISIBLE);
        } else if (headerY > - mHeaderHeight / 2.0f) {
            headerExpand(headerMoveDuration(true, headerY, isFling, flingVelocityY));
        } else {
            headerFold(headerMoveDuration(false, headerY, isFling, flingVelocityY));
        }
    }

    /**
     * Non-fling moves always take DEFAULT_DURATION. A fling takes the remaining distance divided
     * by speed in px/ms, times the damping factor, capped at 300. For example, expanding from -100
     * at 2000 px/s gives 100 / 2 * 1.5 = 75 ms. At zero velocity the float division gives
     * infinity, which the cap turns into 300; if the distance is also zero, the NaN becomes 0.
     */
    private long headerMoveDuration(boolean isExpand, float currentHeaderY, boolean isFling, float velocityY) {
        long duration = DEFAULT_DURATION;
        if (isFling) {
            float headerDy;
            if (isExpand) headerDy = Math.abs(currentHeaderY);
            else headerDy = Math.abs(mHeaderHeight) - Math.abs(currentHeaderY);
            duration = (long)((headerDy) / (Math.abs(velocityY) / 1000.0f) * DEFAULT_DAMPING);
            if (duration > DEFAULT_DURATION) duration = DEFAULT_DURATION;
        }
        return duration;
    }

    private void headerFold(long duration) {
        // Folded, the header keeps the action bar height on screen: with a 400 px header and a 56
        // px bar it sits at -344 and the pager at 56, right under it.
        ViewCompat.animate(mHeaderLayoutView)
                .translationY(- mHeaderHeight + mActionBarHeight)
                .setDuration(duration)
                .setInterpolator(mInterpolator)
                .start();
        ViewCompat.animate(mViewPager)
                .translationY(mActionBarHeight + 0)
                .setDuration(duration)
                .setInterpolator(mInterpolator)
                .start();
        // The helper learns the new state when the animation starts, not when it ends.
        mViewPagerHeaderHelper.setHeaderExpand(false);
    }

    private void headerExpand(long duration) {
        ViewCompat.animate(mHeaderLayoutView)
                .translationY(0)
                .setDuration(duration)
                .setInterpolator(mInterpolator)
                .start();
        ViewCompat.animate(mViewPager)
                .translationY(mHeaderHeight)
                .setDuration(duration)
                .setInterpolator(mInterpolator)
                .start();
        mViewPagerHeaderHelper.setHeaderExpand(true);
    }
    @Override
    public void onFragmentAttached(ScrollableListener scrollableListener, int position) {
        // Each page fragment registers here so isViewBeingDragged can reach its scroll listener.
        mScrollableListenerArrays.put(position, scrollableListener);
    }
    @Override
    public void onFragmentDetached(ScrollableListener scrollableListener, int position) {
        mScrollableListenerArrays.remove(position);
    }

    /**
     * 获取陪练详情
     */
    private void getTranerIntro(){
        // The loading dialog is dismissed in both the success and the failure callback.
        mLoadingDialog.showDialog();
        final RequestParam param = ParamBuilder.buildParam();
        if (!StrUtil.isEmpty(tid)) {
            param.append("tid", tid);
        }
        RequestHelper.sendAsyncRequest((BaseFragmentActivity) mContext, "/rest/translator/query.do?method=queryTranslatorDetail", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null && response.isSuccess()) {
                    JSONObject jsonObject = response.getDataObject();
                    LogUtil.error("tranerintro", jsonObject.toString() + "");
                    // Parsed into a local; bindHeadViewData stores it into the field only when it
                    // is not null.
                    TranerIntroModel mTranerIntroModel = JSONUtil.fromJSON(jsonObject, TranerIntroModel.class);
                    bindHeadViewData(mTranerIntroModel);
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * 绑定头部数据
     * @param tranerIntroModel 陪练详情数据
     */
    private void bindHeadViewData(TranerIntroModel tranerIntroModel) {
        // A null model leaves the header untouched and the pager not set up.
        if (tranerIntroModel != null) {
            mTranerIntroModel = tranerIntroModel;
            // 头像
            if (!StrUtil.isEmpty(tranerIntroModel.getAvatar_id())) {
                ImageLoadUtil.displayImage(UrlConstants.getImageThumbUrl(tranerIntroModel.getAvatar_id()), headCircleImage);
            } else {
                headCircleImage.setImageResource(R.mipmap.default_head);
            }
            // The VIP badge is hidden first and shown only when the model has an icon, so a rebind
            // does not keep an old badge.
            headVipLay.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(tranerIntroModel.getVipIcon())) {
                headVipLay.setVisibility(View.VISIBLE);
                ImageLoadUtil.displayNoImage(tranerIntroModel.getVipIcon(), headVipImg);
            }

            headName.setText(tranerIntroModel.getNickname());


            try {
                // Job and sex come from the auth_info JSON string; a missing key throws before the
                // later lines run, so without occupation the sex icons keep their layout defaults.
                JSONObject object = new JSONObject(tranerIntroModel.getAuth_info());
                headJob.setText(getString(R.string.tranerDefaultJob) + object.getString("occupation"));
                headSex.setImageResource(object.getString("sex").equals(getString(R.string.female)) ? R.mipmap.woman_small : R.mipmap.man_small);
                actionbarSex.setImageResource(object.getString("sex").equals(getString(R.string.female)) ? R.mipmap.woman_small : R.mipmap.man_small);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            headLevelTxt.setText(getString(R.string.tranerDefaultLevel) + tranerIntroModel.getLevel());
            headPersonSignature.setText(tranerIntroModel.getSignature());
            actionbarTitle.setText(tranerIntroModel.getNickname());
            // Hidden again even though the title text was just set; the fold branch of onMoveEnded
            // shows them.
            actionbarSex.setVisibility(View.INVISIBLE);
            actionbarTitle.setVisibility(View.INVISIBLE);


            // Online status picks both the status text and its background shape.
            if (tranerIntroModel.isOnline()) {
                mTranerStatus.setText(getString(R.string.main_t_tab_work));
                mTranerStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_status_work));
            } else {
                mTranerStatus.setText(getString(R.string.main_t_tab_rest));
                mTranerStatus.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_status_rest));
            }
            mTranerStatus.setVisibility(View.VISIBLE);
            // Built here so the pages and drag handling use the loaded model.
            initMainFrame(tranerIntroModel);
        }
    }
    /**
     * 判断是否收藏
     */
    private void isCollect(){
        final RequestParam param = ParamBuilder.buildParam();
        // A non-success response counts as not favourited, and a body without isFavour leaves the
        // state as it was.
        param.append(ParseParams.P_TYPE,"translator"+"");
        param.append(ParseParams.P_TARGET,tid+"");
        RequestHelper.sendAsyncRequest((BaseFragmentActivity)mContext, "/rest/business/favorite.do?method=isFavour", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    if (response.isSuccess()){
                        JSONObject jsonObject = response.getDataObject();
                        try {
                            boolean isFavor = jsonObject.getBoolean("isFavour");
                            if (isFavor) {
                                isCollect = true;
                                traninfoCollectImg.setImageResource(R.mipmap.u_blog_tab_collection_selected);
                            } else {
                                isCollect = false;
                                traninfoCollectImg.setImageResource(R.mipmap.u_blog_tab_collection);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        isCollect = false;
                        traninfoCollectImg.setImageResource(R.mipmap.u_blog_tab_collection);
                    }
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * 收藏
     */
    private void addCollect(){
        // On success marks the profile favourited and selects the icon; a non-success response
        // only shows a failure toast, and a null response or network failure changes nothing.
        mLoadingDialog.showDialog();
        final RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE,"translator"+"");
        param.append(ParseParams.P_TARGET,""+tid);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity)mContext, "/rest/business/favorite.do?method=addFavour", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    if (response.isSuccess()){
                        traninfoCollectImg.setImageResource(R.mipmap.u_blog_tab_collection_selected);
                        isCollect = true;
                        ToastUtil.show(mContext, getString(R.string.default_collect_add_success));
                    } else {
                        ToastUtil.show(mContext, getString(R.string.default_collect_add_fail));
                    }
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * 取消收藏
     */
    private void removeCollect(){
        // Mirror of addCollect: only a successful reply clears the flag and restores the plain
        // icon.
        mLoadingDialog.showDialog();
        final RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE,"translator"+"");
        param.append(ParseParams.P_TARGET,tid+"");
        RequestHelper.sendAsyncRequest((BaseFragmentActivity)mContext, "/rest/business/favorite.do?method=removeFavour", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    if (response.isSuccess()){
                        traninfoCollectImg.setImageResource(R.mipmap.u_blog_tab_collection);
                        isCollect = false;
                        ToastUtil.show(mContext, getString(R.string.default_collect_remove_success));
                    } else {
                        ToastUtil.show(mContext, getString(R.string.default_collect_remove_fail));
                    }
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * 评分
     * @param content 内容
     * @param level 评分等级
     */
    private void star(String content, int level){
        // Sends the comment text and level as strings along with the tid; success and failure are
        // only reported by toasts, and the header is not reloaded.
        mLoadingDialog.showDialog();
        final RequestParam param = ParamBuilder.buildParam();
        param.append(ParseParams.P_TYPE,"translator"+"");
        param.append(ParseParams.P_TARGET,""+tid);
        param.append("content",""+content);
        param.append("level",""+level);
        RequestHelper.sendAsyncRequest((BaseFragmentActivity)mContext, "/rest/business/comments.do?method=createComment", param.toHashMap(), new RequestCallback() {
            @Override
            public void onSuccess(ResponseEntity response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        ToastUtil.show(mContext, "评论成功");
                    } else {
                        // The server's error text is shown as it is.
                        ToastUtil.show(mContext, response.getErrorMessage());
                    }
                } else {
                    ToastUtil.show(mContext, "评论失败");
                }
                mLoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Exception ex) {
                mLoadingDialog.dismiss();
                ToastUtil.show(mContext, "评论失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }
    @Override
    public void finish() {
        super.finish();
        // Must follow finish to replace the default exit animation with the slide-out pair.
        this.overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops view and state references after the base class has finished; the size fields are
        // reset to 0.
        actionbarTitle = null;
        actionbarSex = null;
        actionbarBack = null;
        mTranerStatus = null;
        headCircleImage = null;
        headName = null;
        headSex = null;
        headJob = null;
        headLevelTxt = null;
        headPersonSignature = null;
        headContentView = null;
        traninfoCollectImg = null;
        traninfoCollectTxt = null;
        traninfoCollect = null;
        traninfoChatImg = null;
        traninfoChatTxt = null;
        traninfoChat = null;
        traninfoStarImg = null;
        traninfoStarTxt = null;
        traninfoStar = null;
        mScrollableListenerArrays = null;
        mViewPager = null;
        mHeaderLayoutView = null;
        slidingTabLayout = null;
        mViewPagerHeaderHelper = null;
        touchCallbackLayout = null;
        mActionBarHeight = 0;
        mTouchSlop = 0;
        mTabHeight = 0;
        mHeaderHeight = 0;
        mInterpolator = null;
        tid = null;
        intent = null;
        starDialog = null;
        tranerIntroFragments = null;
        mTranerIntroModel = null;
        mContext = null;

    }

    /**
     * Serves the four prebuilt fragments in list order and titles the tabs; the comment count is
     * fixed when the adapter is created.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private String vCommentCount ;
        public ViewPagerAdapter(FragmentManager fm, String mCommentCount) {
            super(fm);
            vCommentCount = mCommentCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment ;
            switch (position) {
                case 0:
                    // Any position outside 0 to 3 falls back to the first page.
                    fragment = tranerIntroFragments.get(0);
                    break;
                case 1:
                    fragment = tranerIntroFragments.get(1);
                    break;
                case 2:
                    fragment = tranerIntroFragments.get(2);
                    break;
                case 3:
                    fragment = tranerIntroFragments.get(3);
                    break;
                default:
                    fragment = tranerIntroFragments.get(0);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Matches the four fragments added in initMainFrame.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = getString(R.string.tranerInfoPerson);
                    break;
                case 1:
                    title = getString(R.string.tranerInfoService);
                    break;
                case 2:
                    title = getString(R.string.tranerInfoAlbum);
                    break;
                case 3:
                    // A count of "0" shows the plain title; otherwise "12", for example, gives the
                    // title followed by (12).
                    if (vCommentCount.equals("0")){
                        title = getString(R.string.tranerInfoComment);
                    } else {
                        title = getString(R.string.tranerInfoComment) + "(" + vCommentCount + ")";
                    }
                    break;
                default:
                    title = "";
                    break;
            }
            return title;
        }
    }
}
