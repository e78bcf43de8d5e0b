/*
 * Fills PayActivity's eight view fields on bind and clears them on unbind. For each field it finds
 * the view with the field's layout id in the source, then casts it to the field's declared type.
 * ButterKnife.bind(this) in the activity's onCreate is what runs bind.
 */
package com.lorretec.gt.app.ui.pay;

import android.view.View;

import butterknife.ButterKnife;

import com.lorretec.gt.R;

public class PayActivity$$ViewBinder<T extends com.lorretec.gt.app.ui.pay.PayActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent. A layout
    // missing any of these ids therefore stops binding at that view, and later fields stay unset.
    view = finder.findRequiredView(source, R.id.appointment_wechat, "field 'appointmentWechat'");
    // castView infers the target type from the field being assigned, so changing a field's widget
    // type in PayActivity needs a matching view in the layout.
    target.appointmentWechat = finder.castView(view, R.id.appointment_wechat, "field 'appointmentWechat'");
    view = finder.findRequiredView(source, R.id.check_box_alipay, "field 'checkBoxAlipay'");
    target.checkBoxAlipay = finder.castView(view, R.id.check_box_alipay, "field 'checkBoxAlipay'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.pay_rl, "field 'payRl'");
    target.payRl = finder.castView(view, R.id.pay_rl, "field 'payRl'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.status_image, "field 'statusImage'");
    target.statusImage = finder.castView(view, R.id.status_image, "field 'statusImage'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'payStatus'");
    target.payStatus = finder.castView(view, R.id.pay_status, "field 'payStatus'");
    view = finder.findRequiredView(source, R.id.status_rl, "field 'statusRl'");
    target.statusRl = finder.castView(view, R.id.status_rl, "field 'statusRl'");
  }

  @Override
  public void unbind(T target) {
    // Unbind nulls the same eight fields that bind set, so the activity no longer holds its views.
    target.appointmentWechat = null;
    target.checkBoxAlipay = null;
    target.btnPay = null;
    target.payRl = null;
    target.price = null;
    target.statusImage = null;
    target.payStatus = null;
    target.statusRl = null;
  }
}
