/*
 * Looks up every view the HomeFra layout needs by resource id and stores each one in a matching
 * field of a HomeFra instance, then clears those fields again on unbind. The ButterKnife runtime
 * drives both methods: bind runs once a view tree exists, with the finder and source telling it
 * where to search, and unbind runs when those views are dropped. Both methods touch the same set
 * of fields, so the target's view fields hold values only between a bind and the following unbind.
 * A layout missing any listed id makes bind fail rather than leave a field null.
 */
package com.lorretec.gt.app.ui.main.homefra;

import android.view.View;

import com.lorretec.gt.R;

/**
 * The bound T extends HomeFra lets bind assign HomeFra's view fields directly, so those fields
 * must stay accessible from this package, and renaming any of them breaks compilation here.
 */
public class HomeFra$$ViewBinder<T extends HomeFra>
        implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each id is handled as a find-then-cast pair, and every pair is independent of the others, so
     * pairs can be reordered or added freely. Several ids are spelled differently from the fields
     * they fill, so an id and its field must be renamed together here.
     */
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target,
                     Object source) {
        // One scratch variable is reused for every lookup, and each value it holds is consumed by
        // the very next statement.
        View view;
        // findRequiredView fails with an exception that quotes the description string when the id
        // is absent from source, so every id listed here is mandatory in the layout.
        view =
                finder.findRequiredView(source, R.id.earthContainer, "field 'earthContainer'");
        // castView converts the found view to the declared type of the target field, inferred from
        // the assignment, and raises an error quoting the same description string if the layout
        // holds a view of another class.
        target.earthContainer = finder.castView(view, R.id.earthContainer,
                "field 'earthContainer'");
        view = finder.findRequiredView(source, R.id.mHomeBg, "field 'mHomeBg'");
        target.mHomeBg = finder.castView(view, R.id.mHomeBg, "field 'mHomeBg'");
        view = finder.findRequiredView(source, R.id.mHomeBottomBg, "field 'mHomeBottomBg'");
        target.mHomeBottomBg = finder.castView(view, R.id.mHomeBottomBg, "field 'mHomeBottomBg'");
        // The id R.id.mHoneLeft fills the field mHomeLeft; the two names differ, so a search for
        // one name will not find the other.
        view = finder.findRequiredView(source, R.id.mHoneLeft, "field 'mHomeLeft'");
        target.mHomeLeft = finder.castView(view, R.id.mHoneLeft, "field 'mHomeLeft'");
        view = finder.findRequiredView(source, R.id.mHomeRight, "field 'mHomeRight'");
        target.mHomeRight = finder.castView(view, R.id.mHomeRight, "field 'mHomeRight'");
        view = finder.findRequiredView(source, R.id.mHomeBottomContainer, "field 'mHomeBottomContainer'");
        target.mHomeBottomContainer = finder.castView(view, R.id.mHomeBottomContainer, "field 'mHomeBottomContainer'");
        // mNationalFlag is filled from the id mNationalFlag_container rather than from an id of
        // its own name, while the four numbered flag fields below use ids equal to their names.
        view = finder.findRequiredView(source, R.id.mNationalFlag_container, "field 'mNationalFlag'");
        target.mNationalFlag = finder.castView(view, R.id.mNationalFlag_container, "field 'mNationalFlag'");
        view = finder.findRequiredView(source, R.id.mNationalFlag1, "field 'mNationalFlag1'");
        target.mNationalFlag1 = finder.castView(view, R.id.mNationalFlag1, "field 'mNationalFlag1'");
        view = finder.findRequiredView(source, R.id.mNationalFlag2, "field 'mNationalFlag2'");
        target.mNationalFlag2 = finder.castView(view, R.id.mNationalFlag2, "field 'mNationalFlag2'");
        view = finder.findRequiredView(source, R.id.mNationalFlag3, "field 'mNationalFlag3'");
        target.mNationalFlag3 = finder.castView(view, R.id.mNationalFlag3, "field 'mNationalFlag3'");
        view = finder.findRequiredView(source, R.id.mNationalFlag4, "field 'mNationalFlag4'");
        target.mNationalFlag4 = finder.castView(view, R.id.mNationalFlag4, "field 'mNationalFlag4'");
        // From here the numbered families (frames, VIP layouts, VIP images, heads) each come in
        // four, and field n of a family is always filled from the id with the same number.
        view = finder.findRequiredView(source, R.id.mHomeHeadFram1, "field 'mHomeHeadFram1'");
        target.mHomeHeadFram1 = finder.castView(view, R.id.mHomeHeadFram1, "field 'mHomeHeadFram1'");
        view = finder.findRequiredView(source, R.id.mHomeHeadFram2, "field 'mHomeHeadFram2'");
        target.mHomeHeadFram2 = finder.castView(view, R.id.mHomeHeadFram2, "field 'mHomeHeadFram2'");
        view = finder.findRequiredView(source, R.id.mHomeHeadFram3, "field 'mHomeHeadFram3'");
        target.mHomeHeadFram3 = finder.castView(view, R.id.mHomeHeadFram3, "field 'mHomeHeadFram3'");
        view = finder.findRequiredView(source, R.id.mHomeHeadFram4, "field 'mHomeHeadFram4'");
        target.mHomeHeadFram4 = finder.castView(view, R.id.mHomeHeadFram4, "field 'mHomeHeadFram4'");
        view = finder.findRequiredView(source, R.id.mHomeHeadVipLay1, "field 'mHomeHeadVipLay1'");
        target.mHomeHeadVipLay1 = finder.castView(view, R.id.mHomeHeadVipLay1, "field 'mHomeHeadVipLay1'");
        view = finder.findRequiredView(source, R.id.mHomeHeadVipLay2, "field 'mHomeHeadVipLay2'");
        target.mHomeHeadVipLay2 = finder.castView(view, R.id.mHomeHeadVipLay2, "field 'mHomeHeadVipLay2'");
        view = finder.findRequiredView(source, R.id.mHomeHeadVipLay3, "field 'mHomeHeadVipLay3'");
        target.mHomeHeadVipLay3 = finder.castView(view, R.id.mHomeHeadVipLay3, "field 'mHomeHeadVipLay3'");
        view = finder.findRequiredView(source, R.id.mHomeHeadVipLay4, "field 'mHomeHeadVipLay4'");
        target.mHomeHeadVipLay4 = finder.castView(view, R.id.mHomeHeadVipLay4, "field 'mHomeHeadVipLay4'");
        view = finder.findRequiredView(source, R.id.mHomeHeadVipImg1, "field 'mHomeHeadVipImg1'");
        target.mHomeHeadVipImg1 = finder.castView(view, R.id.mHomeHeadVipImg1, "field 'mHomeHeadVipImg1'");
        view = finder.findRequiredView(source, R.id.mHomeHeadVipImg2, "field 'mHomeHeadVipImg2'");
        target.mHomeHeadVipImg2 = finder.castView(view, R.id.mHomeHeadVipImg2, "field 'mHomeHeadVipImg2'");
        view = finder.findRequiredView(source, R.id.mHomeHeadVipImg3, "field 'mHomeHeadVipImg3'");
        target.mHomeHeadVipImg3 = finder.castView(view, R.id.mHomeHeadVipImg3, "field 'mHomeHeadVipImg3'");
        view = finder.findRequiredView(source, R.id.mHomeHeadVipImg4, "field 'mHomeHeadVipImg4'");
        target.mHomeHeadVipImg4 = finder.castView(view, R.id.mHomeHeadVipImg4, "field 'mHomeHeadVipImg4'");
        view = finder.findRequiredView(source, R.id.mHomeHead1, "field 'mHomeHead1'");
        target.mHomeHead1 = finder.castView(view, R.id.mHomeHead1, "field 'mHomeHead1'");
        view = finder.findRequiredView(source, R.id.mHomeHead2, "field 'mHomeHead2'");
        target.mHomeHead2 = finder.castView(view, R.id.mHomeHead2, "field 'mHomeHead2'");
        view = finder.findRequiredView(source, R.id.mHomeHead3, "field 'mHomeHead3'");
        target.mHomeHead3 = finder.castView(view, R.id.mHomeHead3, "field 'mHomeHead3'");
        view = finder.findRequiredView(source, R.id.mHomeHead4, "field 'mHomeHead4'");
        target.mHomeHead4 = finder.castView(view, R.id.mHomeHead4, "field 'mHomeHead4'");

        // The broken-line fields are filled from the lowercase ids brokenline1 to brokenline4,
        // unlike most ids here, which match their field names.
        view = finder.findRequiredView(source, R.id.brokenline1, "field 'mBrokenLine1'");
        target.mBrokenLine1 = finder.castView(view, R.id.brokenline1, "field 'mBrokenLine1'");
        view = finder.findRequiredView(source, R.id.brokenline2, "field 'mBrokenLine2'");
        target.mBrokenLine2 = finder.castView(view, R.id.brokenline2, "field 'mBrokenLine2'");
        view = finder.findRequiredView(source, R.id.brokenline3, "field 'mBrokenLine3'");
        target.mBrokenLine3 = finder.castView(view, R.id.brokenline3, "field 'mBrokenLine3'");
        view = finder.findRequiredView(source, R.id.brokenline4, "field 'mBrokenLine4'");
        target.mBrokenLine4 = finder.castView(view, R.id.brokenline4, "field 'mBrokenLine4'");

        view =
                finder.findRequiredView(source, R.id.mHomePackageTitle, "field 'mHomePackageTitle'");
        target.mHomePackageTitle = finder.castView(view, R.id.mHomePackageTitle,
                "field 'mHomePackageTitle'");
        view =
                finder.findRequiredView(source, R.id.mHomePackageIntro, "field 'mHomePackageIntro'");
        target.mHomePackageIntro = finder.castView(view, R.id.mHomePackageIntro,
                "field 'mHomePackageIntro'");
        view = finder.findRequiredView(source, R.id.mHomeBanner, "field 'mHomeBanner'");
        target.mHomeBanner = finder.castView(view, R.id.mHomeBanner, "field 'mHomeBanner'");
        view = finder.findRequiredView(source, R.id.mSlider, "field 'mSlider'");
        target.mSlider = finder.castView(view, R.id.mSlider, "field 'mSlider'");
        // mCustomIndicator is filled from R.id.mCustom_indicator, another id whose spelling
        // differs from its field.
        view = finder.findRequiredView(source, R.id.mCustom_indicator, "field 'mCustomIndicator'");
        target.mCustomIndicator = finder.castView(view, R.id.mCustom_indicator,
                "field 'mCustomIndicator'");
        // Each head's name, job and language views are bound as a group of three. Head 4's group
        // is bound before head 3's, which is harmless because the lookups are independent.
        view = finder.findRequiredView(source, R.id.mHomeHead1Name, "field 'mHomeHead1Name'");
        target.mHomeHead1Name = finder.castView(view, R.id.mHomeHead1Name, "field 'mHomeHead1Name'");
        view = finder.findRequiredView(source, R.id.mHomeHead1Job, "field 'mHomeHead1Job'");
        target.mHomeHead1Job = finder.castView(view, R.id.mHomeHead1Job, "field 'mHomeHead1Job'");
        view = finder.findRequiredView(source, R.id.mHomeHead1Language, "field 'mHomeHead1Language'");
        target.mHomeHead1Language = finder.castView(view, R.id.mHomeHead1Language,
                "field 'mHomeHead1Language'");
        view = finder.findRequiredView(source, R.id.mHomeHead2Name, "field 'mHomeHead2Name'");
        target.mHomeHead2Name = finder.castView(view, R.id.mHomeHead2Name, "field 'mHomeHead2Name'");
        view = finder.findRequiredView(source, R.id.mHomeHead2Job, "field 'mHomeHead2Job'");
        target.mHomeHead2Job = finder.castView(view, R.id.mHomeHead2Job, "field 'mHomeHead2Job'");
        view = finder.findRequiredView(source, R.id.mHomeHead2Language, "field 'mHomeHead2Language'");
        target.mHomeHead2Language = finder.castView(view, R.id.mHomeHead2Language,
                "field 'mHomeHead2Language'");
        view = finder.findRequiredView(source, R.id.mHomeHead4Name, "field 'mHomeHead4Name'");
        target.mHomeHead4Name = finder.castView(view, R.id.mHomeHead4Name, "field 'mHomeHead4Name'");
        view = finder.findRequiredView(source, R.id.mHomeHead4Job, "field 'mHomeHead4Job'");
        target.mHomeHead4Job = finder.castView(view, R.id.mHomeHead4Job, "field 'mHomeHead4Job'");
        view = finder.findRequiredView(source, R.id.mHomeHead4Language, "field 'mHomeHead4Language'");
        target.mHomeHead4Language = finder.castView(view, R.id.mHomeHead4Language,
                "field 'mHomeHead4Language'");
        view = finder.findRequiredView(source, R.id.mHomeHead3Name, "field 'mHomeHead3Name'");
        target.mHomeHead3Name = finder.castView(view, R.id.mHomeHead3Name, "field 'mHomeHead3Name'");
        view = finder.findRequiredView(source, R.id.mHomeHead3Job, "field 'mHomeHead3Job'");
        target.mHomeHead3Job = finder.castView(view, R.id.mHomeHead3Job, "field 'mHomeHead3Job'");
        view = finder.findRequiredView(source, R.id.mHomeHead3Language, "field 'mHomeHead3Language'");
        target.mHomeHead3Language = finder.castView(view, R.id.mHomeHead3Language,
                "field 'mHomeHead3Language'");
        // The sex views are bound in the order 3, 1, 2, 4; as with the groups above, only the set
        // of ids matters, not the order.
        view = finder.findRequiredView(source, R.id.mHomeHead3Sex, "field 'mHomeHead3Sex'");
        target.mHomeHead3Sex = finder.castView(view, R.id.mHomeHead3Sex, "field 'mHomeHead3Sex'");
        view = finder.findRequiredView(source, R.id.mHomeHead1Sex, "field 'mHomeHead1Sex'");
        target.mHomeHead1Sex = finder.castView(view, R.id.mHomeHead1Sex, "field 'mHomeHead1Sex'");
        view = finder.findRequiredView(source, R.id.mHomeHead2Sex, "field 'mHomeHead2Sex'");
        target.mHomeHead2Sex = finder.castView(view, R.id.mHomeHead2Sex, "field 'mHomeHead2Sex'");
        view = finder.findRequiredView(source, R.id.mHomeHead4Sex, "field 'mHomeHead4Sex'");
        target.mHomeHead4Sex = finder.castView(view, R.id.mHomeHead4Sex, "field 'mHomeHead4Sex'");
        // mHomePackageLine still goes through findRequiredView, so its id stays mandatory, but it
        // skips castView. The found View is stored as is, so the field's declared type must accept
        // a plain View.
        view = finder.findRequiredView(source, R.id.mHomePackageLine, "field 'mHomePackageLine'");
        target.mHomePackageLine = view;
    }

    /**
     * Sets each field that bind assigned back to null, in the same order, so the fragment stops
     * holding references to the old view tree. Any field added to bind needs a matching line here,
     * or it keeps pointing at a detached view.
     */
    @Override
    public void unbind(T target) {
        target.earthContainer = null;
        target.mHomeBg = null;
        target.mHomeBottomBg = null;
        target.mHomeLeft = null;
        target.mHomeRight = null;
        target.mHomeBottomContainer = null;
        target.mNationalFlag = null;
        target.mNationalFlag1 = null;
        target.mNationalFlag2 = null;
        target.mNationalFlag3 = null;
        target.mNationalFlag4 = null;
        target.mHomeHeadFram1 = null;
        target.mHomeHeadFram2 = null;
        target.mHomeHeadFram3 = null;
        target.mHomeHeadFram4 = null;
        target.mHomeHeadVipLay1 = null;
        target.mHomeHeadVipLay2 = null;
        target.mHomeHeadVipLay3 = null;
        target.mHomeHeadVipLay4 = null;
        target.mHomeHeadVipImg1 = null;
        target.mHomeHeadVipImg2 = null;
        target.mHomeHeadVipImg3 = null;
        target.mHomeHeadVipImg4 = null;
        target.mHomeHead1 = null;
        target.mHomeHead2 = null;
        target.mHomeHead3 = null;
        target.mHomeHead4 = null;
        target.mBrokenLine1 = null;
        target.mBrokenLine2 = null;
        target.mBrokenLine3 = null;
        target.mBrokenLine4 = null;
        target.mHomePackageTitle = null;
        target.mHomePackageIntro = null;
        target.mHomeBanner = null;
        target.mSlider = null;
        target.mCustomIndicator = null;
        target.mHomeHead1Name = null;
        target.mHomeHead1Job = null;
        target.mHomeHead1Language = null;
        target.mHomeHead2Name = null;
        target.mHomeHead2Job = null;
        target.mHomeHead2Language = null;
        target.mHomeHead4Name = null;
        target.mHomeHead4Job = null;
        target.mHomeHead4Language = null;
        target.mHomeHead3Name = null;
        target.mHomeHead3Job = null;
        target.mHomeHead3Language = null;
        target.mHomeHead3Sex = null;
        target.mHomeHead1Sex = null;
        target.mHomeHead2Sex = null;
        target.mHomeHead4Sex = null;
        // Last field cleared; from here until the next bind, reading any bound field on target
        // yields null.
        target.mHomePackageLine = null;
    }
}
