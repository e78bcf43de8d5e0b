/*
 * Looks up the four views of a consume row by resource id and stores each in the matching
 * ConsumeDataAdapter.ViewHolder field. ButterKnife.bind in the holder's constructor reaches this
 * binder, and unbind sets the same fields back to null.
 */
package com.lorretec.gt.app.ui.mine.account.data;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConsumeDataAdapter$ViewHolder$$ViewBinder<T extends ConsumeDataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required. The quoted text names the field in the error raised when the id
        // is missing from the row layout. castView converts the View to the field's type,
        // CircleImageView or TextView.
        view = finder.findRequiredView(source, R.id.consumedetail_img, "field 'consumedetailImg'");
        target.consumedetailImg = finder.castView(view, R.id.consumedetail_img, "field 'consumedetailImg'");
        view = finder.findRequiredView(source, R.id.consumedetail_name, "field 'consumedetailName'");
        target.consumedetailName = finder.castView(view, R.id.consumedetail_name, "field 'consumedetailName'");
        view = finder.findRequiredView(source, R.id.consumedetail_price, "field 'consumedetailPrice'");
        target.consumedetailPrice = finder.castView(view, R.id.consumedetail_price, "field 'consumedetailPrice'");
        view = finder.findRequiredView(source, R.id.consumedetail_time, "field 'consumedetailTime'");
        target.consumedetailTime = finder.castView(view, R.id.consumedetail_time, "field 'consumedetailTime'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields lets the holder outlive the row's views without holding them.
        target.consumedetailImg = null;
        target.consumedetailName = null;
        target.consumedetailPrice = null;
        target.consumedetailTime = null;
    }
}
