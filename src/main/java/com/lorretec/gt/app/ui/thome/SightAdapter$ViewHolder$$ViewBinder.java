/*
 * Fills the two views of a SightAdapter row into its ViewHolder's fields, and clears those fields
 * again on unbind. ButterKnife.bind finds this binder by the holder's class name.
 */
package com.lorretec.gt.app.ui.thome;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.My1VS3Image;

public class SightAdapter$ViewHolder$$ViewBinder<T extends SightAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    public SightAdapter$ViewHolder$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the row layout lacks sight_pic, and the quoted field name
        // goes into that error message. castView then checks that the view has the field's type.
        view = (View) finder.findRequiredView(source, R.id.sight_pic, "field 'sightPic'");
        target.sightPic = (My1VS3Image) finder.castView(view, R.id.sight_pic, "field 'sightPic'");
        view = (View) finder.findRequiredView(source, R.id.sight_name, "field 'sightName'");
        target.sightName = (TextView) finder.castView(view, R.id.sight_name, "field 'sightName'");
    }

    @Override
    public void unbind(final T target) {
        // Nulling both fields stops the holder from holding on to the row's views.
        target.sightPic = null;
        target.sightName = null;
    }
}
