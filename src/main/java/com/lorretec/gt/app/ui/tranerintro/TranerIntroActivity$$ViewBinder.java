/*
 * Connects the layout's views to the activity's view fields. bind looks up each required view by
 * resource id in the given source, casts it to the field's declared type and stores it; unbind
 * sets the same fields back to null. The activity calls ButterKnife.bind(this) right after
 * setContentView, so every id listed here must exist in the inflated layout by then. The pairs of
 * lines here have to stay in step with the activity's @Bind fields: a field added there without a
 * matching pair here is never assigned.
 */
package com.lorretec.gt.app.ui.tranerintro;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

/***
 * 陪练信息
 */
public class TranerIntroActivity$$ViewBinder<T extends TranerIntroActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Holds each looked-up view only until it is cast and stored; the same variable is reused
        // for every field.
        View view;
        // 标头
        view = finder.findRequiredView(source, R.id.actionbar_title, "field 'actionbarTitle'");
        // castView casts to the declared type of actionbarTitle, a TextView, so changing the
        // view's class in the layout surfaces here at bind time rather than at first use.
        target.actionbarTitle = finder.castView(view, R.id.actionbar_title, "field 'actionbarTitle'");
        view = finder.findRequiredView(source, R.id.actionbar_sex, "field 'actionbarSex'");
        target.actionbarSex = finder.castView(view, R.id.actionbar_sex, "field 'actionbarSex'");
        view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
        target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
        view = finder.findRequiredView(source, R.id.mTranerStatus, "field 'mTranerStatus'");
        target.mTranerStatus = finder.castView(view, R.id.mTranerStatus, "field 'mTranerStatus'");
        // 头部
        view = finder.findRequiredView(source, R.id.headCircleImage, "field 'headCircleImage'");
        // headCircleImage is cast to CircleImageView and headVipLay to CircleLayout, matching the
        // activity's field types.
        target.headCircleImage = finder.castView(view, R.id.headCircleImage, "field 'headCircleImage'");
        view = finder.findRequiredView(source, R.id.headVipImg, "field 'headVipImg'");
        target.headVipImg = finder.castView(view, R.id.headVipImg, "field 'headVipImg'");
        view = finder.findRequiredView(source, R.id.headVipLay, "field 'headVipLay'");
        target.headVipLay = finder.castView(view, R.id.headVipLay, "field 'headVipLay'");
        view = finder.findRequiredView(source, R.id.headName, "field 'headName'");
        target.headName = finder.castView(view, R.id.headName, "field 'headName'");
        view = finder.findRequiredView(source, R.id.headSex, "field 'headSex'");
        target.headSex = finder.castView(view, R.id.headSex, "field 'headSex'");
        view = finder.findRequiredView(source, R.id.headJob, "field 'headJob'");
        target.headJob = finder.castView(view, R.id.headJob, "field 'headJob'");
        view = finder.findRequiredView(source, R.id.headLevelTxt, "field 'headLevelTxt'");
        target.headLevelTxt = finder.castView(view, R.id.headLevelTxt, "field 'headLevelTxt'");
        view = finder.findRequiredView(source, R.id.headPersonSignature, "field 'headPersonSignature'");
        target.headPersonSignature = finder.castView(view, R.id.headPersonSignature, "field 'headPersonSignature'");
        view = finder.findRequiredView(source, R.id.headContentView, "field 'headContentView'");
        target.headContentView = finder.castView(view, R.id.headContentView, "field 'headContentView'");
        // 收藏、聊天、评价
        view = finder.findRequiredView(source, R.id.traninfo_collect_img, "field 'traninfoCollectImg'");
        target.traninfoCollectImg = finder.castView(view, R.id.traninfo_collect_img, "field 'traninfoCollectImg'");
        view = finder.findRequiredView(source, R.id.traninfo_collect_txt, "field 'traninfoCollectTxt'");
        target.traninfoCollectTxt = finder.castView(view, R.id.traninfo_collect_txt, "field 'traninfoCollectTxt'");
        view = finder.findRequiredView(source, R.id.traninfo_collect, "field 'traninfoCollect'");
        target.traninfoCollect = finder.castView(view, R.id.traninfo_collect, "field 'traninfoCollect'");
        view = finder.findRequiredView(source, R.id.traninfo_chat_img, "field 'traninfoChatImg'");
        target.traninfoChatImg = finder.castView(view, R.id.traninfo_chat_img, "field 'traninfoChatImg'");
        view = finder.findRequiredView(source, R.id.traninfo_chat_txt, "field 'traninfoChatTxt'");
        target.traninfoChatTxt = finder.castView(view, R.id.traninfo_chat_txt, "field 'traninfoChatTxt'");
        view = finder.findRequiredView(source, R.id.traninfo_chat, "field 'traninfoChat'");
        target.traninfoChat = finder.castView(view, R.id.traninfo_chat, "field 'traninfoChat'");
        view = finder.findRequiredView(source, R.id.traninfo_star_img, "field 'traninfoStarImg'");
        target.traninfoStarImg = finder.castView(view, R.id.traninfo_star_img, "field 'traninfoStarImg'");
        view = finder.findRequiredView(source, R.id.traninfo_star_txt, "field 'traninfoStarTxt'");
        target.traninfoStarTxt = finder.castView(view, R.id.traninfo_star_txt, "field 'traninfoStarTxt'");
        view = finder.findRequiredView(source, R.id.traninfo_star, "field 'traninfoStar'");
        target.traninfoStar = finder.castView(view, R.id.traninfo_star, "field 'traninfoStar'");
        // The action bar container is bound so the activity can pad it and raise its height by the
        // status bar height on API 19 and up.
        view = finder.findRequiredView(source, R.id.ab_TranerIntro, "field 'ab_TranerIntro'");
        target.ab_TranerIntro = finder.castView(view, R.id.ab_TranerIntro, "field 'ab_TranerIntro'");
        view = finder.findRequiredView(source, R.id.headVpHeader, "field 'headVpHeader'");
        target.headVpHeader = finder.castView(view, R.id.headVpHeader, "field 'headVpHeader'");
        // The id headVpViewpager is stored in the field mViewPager, so a search by field name will
        // not find this id.
        view = finder.findRequiredView(source, R.id.headVpViewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.headVpViewpager, "field 'mViewPager'");
    }

    /**
     * Clears every field that bind set, in the same groups, so the activity no longer holds the
     * views.
     */
    @Override
    public void unbind(final T target) {
        // 标头
        target.actionbarTitle = null;
        target.actionbarSex = null;
        target.actionbarBack = null;
        target.mTranerStatus = null;
        // 头部
        target.headCircleImage = null;
        target.headVipImg = null;
        target.headVipLay = null;
        target.headName = null;
        target.headSex = null;
        target.headJob = null;
        target.headLevelTxt = null;
        target.headPersonSignature = null;
        target.headContentView = null;
        // 收藏、聊天、评价
        target.traninfoCollectImg = null;
        target.traninfoCollectTxt = null;
        target.traninfoCollect = null;
        target.traninfoChatImg = null;
        target.traninfoChatTxt = null;
        target.traninfoChat = null;
        target.traninfoStarImg = null;
        target.traninfoStarTxt = null;
        target.traninfoStar = null;
        target.ab_TranerIntro = null;
        target.headVpHeader = null;
        target.mViewPager = null;
    }
}
