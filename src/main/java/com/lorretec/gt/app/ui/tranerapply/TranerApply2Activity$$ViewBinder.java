/*
 * Connects the activity's view fields to its inflated layout. bind looks up each required view by
 * resource id in the source and casts it to the field's declared type. unbind sets the same nine
 * fields back to null. The quoted description passed with each lookup names the field in
 * ButterKnife's error when a view is absent or has the wrong class. bind has to run before the
 * activity reads any of these fields.
 */
package com.lorretec.gt.app.ui.tranerapply;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyCertImage;

public class TranerApply2Activity$$ViewBinder<T extends TranerApply2Activity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of statements reuses the local view: first find the view by id, then cast it into
     * the field. A layout whose view class differs from the field type fails here instead of
     * later.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.trannerapply_apply, "field 'trannerapplyApply'");
        target.trannerapplyApply = finder.castView(view, R.id.trannerapply_apply, "field 'trannerapplyApply'");
        view = finder.findRequiredView(source, R.id.tranerapply_container, "field 'tranerapply_container'");
        target.tranerapply_container = finder.castView(view, R.id.tranerapply_container, "field 'tranerapply_container'");
        view = finder.findRequiredView(source, R.id.trannerapply_IDType, "field 'trannerapplyIDType'");
        target.trannerapplyIDType = finder.castView(view, R.id.trannerapply_IDType, "field 'trannerapplyIDType'");
        view = finder.findRequiredView(source, R.id.trannerapply_IDType_arrow, "field 'trannerapplyIDTypeArrow'");
        target.trannerapplyIDTypeArrow = finder.castView(view, R.id.trannerapply_IDType_arrow, "field 'trannerapplyIDTypeArrow'");
        view = finder.findRequiredView(source, R.id.trannerapply_IDNum, "field 'trannerapplyIDNum'");
        target.trannerapplyIDNum = finder.castView(view, R.id.trannerapply_IDNum, "field 'trannerapplyIDNum'");
        view = finder.findRequiredView(source, R.id.apply_photo_0, "field 'applyPhoto0'");
        target.applyPhoto0 = finder.castView(view, R.id.apply_photo_0, "field 'applyPhoto0'");
        view = finder.findRequiredView(source, R.id.apply_photo_1, "field 'applyPhoto1'");
        target.applyPhoto1 = finder.castView(view, R.id.apply_photo_1, "field 'applyPhoto1'");
        view = finder.findRequiredView(source, R.id.apply_photo_0_tv, "field 'applyPhoto0Tv'");
        target.applyPhoto0Tv = finder.castView(view, R.id.apply_photo_0_tv, "field 'applyPhoto0Tv'");
        view = finder.findRequiredView(source, R.id.apply_photo_1_tv, "field 'applyPhoto1Tv'");
        target.applyPhoto1Tv = finder.castView(view, R.id.apply_photo_1_tv, "field 'applyPhoto1Tv'");
    }

    /**
     * Nulls exactly the fields that bind assigns, so no view references stay in the target after
     * unbinding.
     */
    @Override public void unbind(T target) {
        target.trannerapplyApply = null;
        target.tranerapply_container = null;
        target.trannerapplyIDType = null;
        target.trannerapplyIDTypeArrow = null;
        target.trannerapplyIDNum = null;
        target.applyPhoto0 = null;
        target.applyPhoto1 = null;
        target.applyPhoto0Tv = null;
        target.applyPhoto1Tv = null;
    }
}
