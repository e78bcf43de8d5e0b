/*
 * Binds the detail screen's web view and its comment-entry layout into SightDetailActivity's
 * fields, and nulls them on unbind. ButterKnife.bind(activity) finds this binder by class name, so
 * it must run after the content view is set. Each lookup throws if its id is missing from the
 * layout.
 */
package com.lorretec.gt.app.ui.thome;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.ui.widget.MyWebView;

public class SightDetailActivity$$ViewBinder<T extends SightDetailActivity> implements ButterKnife.ViewBinder<T> {
    public SightDetailActivity$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tranermap_webview, "field 'tranermapWebview'");
        target.tranermapWebview = (MyWebView) finder.castView(view, R.id.tranermap_webview, "field 'tranermapWebview'");
        view = (View) finder.findRequiredView(source, R.id.sight_comment_linea, "field 'sight_comment_linea'");
        target.sight_comment_linea = (LinearLayout) finder.castView(view, R.id.sight_comment_linea, "field 'sight_comment_linea'");
    }

    @Override
    public void unbind(final T target) {
        // Clearing both fields drops the activity's references to the views.
        target.tranermapWebview = null;
        target.sight_comment_linea = null;
    }
}
