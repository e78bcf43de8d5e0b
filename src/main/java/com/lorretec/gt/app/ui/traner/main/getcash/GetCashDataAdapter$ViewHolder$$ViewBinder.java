/*
 * Binds the five text fields of the withdrawal-record row holder to views inside an inflated row,
 * looked up by resource id. It also clears those fields again on unbind.
 */
package com.lorretec.gt.app.ui.traner.main.getcash;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class GetCashDataAdapter$ViewHolder$$ViewBinder<T extends GetCashDataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two calls. findRequiredView fails when the id is absent from the
        // source, and castView fails when the view found is not a TextView; the string names the
        // field in those errors.
        view = (View) finder.findRequiredView(source, R.id.getcashdata_money, "field 'getcashdataMoney'");
        target.getcashdataMoney = (TextView) finder.castView(view, R.id.getcashdata_money, "field 'getcashdataMoney'");
        view = (View) finder.findRequiredView(source, R.id.getcashdata_amount, "field 'getcashdataAmount'");
        target.getcashdataAmount = (TextView) finder.castView(view, R.id.getcashdata_amount, "field 'getcashdataAmount'");
        view = (View) finder.findRequiredView(source, R.id.getcashdata_status, "field 'getcashdataStatus'");
        target.getcashdataStatus = (TextView) finder.castView(view, R.id.getcashdata_status, "field 'getcashdataStatus'");
        view = (View) finder.findRequiredView(source, R.id.getcashdata_date, "field 'getcashdataDate'");
        target.getcashdataDate = (TextView) finder.castView(view, R.id.getcashdata_date, "field 'getcashdataDate'");
        view = (View) finder.findRequiredView(source, R.id.getcashdata_reason, "field 'getcashdataReason'");
        target.getcashdataReason = (TextView) finder.castView(view, R.id.getcashdata_reason, "field 'getcashdataReason'");

    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the holder's references to the row views.
        target.getcashdataMoney = null;
        target.getcashdataAmount = null;
        target.getcashdataStatus = null;
        target.getcashdataDate = null;
        target.getcashdataReason = null;
    }
}
