/*
 * Shows the price of an order passed in the starting intent and pays it through Alipay. Once
 * payment is confirmed, it swaps the payment panel for a success panel. Confirmation can arrive
 * three ways: a "pay_result" broadcast passed through a Handler, a queryPayResult request sent on
 * every onResume, or onActivityResult from a payment control. Those paths and the two back
 * handlers share the static status string. When it reads "suc", back just finishes; otherwise a
 * dialog offers to cancel the order on the server. onCreate registers the broadcast receiver, and
 * onDestroy unregisters it and drops all references.
 */
package com.lorretec.gt.app.ui.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.BaseFragmentActivity;
import com.lorretec.gt.app.common.network.RequestCallback;
import com.lorretec.gt.app.common.network.RequestHelper;
import com.lorretec.gt.app.common.network.ResponseEntity;
import com.lorretec.gt.app.common.utils.AES;
import com.lorretec.gt.app.common.utils.LogUtil;
import com.lorretec.gt.app.common.utils.ParamBuilder;
import com.lorretec.gt.app.common.utils.ToastUtil;
import com.lorretec.gt.app.common.utils.Tools;
import com.lorretec.gt.app.pay.alipay.AlipayMent;
import com.lorretec.gt.app.ui.common.dialog.LoginDialog;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付界面
 */

public class PayActivity extends BaseFragmentActivity {
    @Bind(R.id.appointment_wechat)
    ImageView appointmentWechat;
    @Bind(R.id.check_box_alipay)
    ImageView checkBoxAlipay;
    @Bind(R.id.btn_pay)
    TextView btnPay;
    @Bind(R.id.pay_rl)
    LinearLayout payRl;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.status_image)
    ImageView statusImage;
    @Bind(R.id.pay_status)
    TextView payStatus;
    @Bind(R.id.status_rl)
    RelativeLayout statusRl;

    /**
     * Selects Alipay when the pay button is pressed. It is set true in onCreate and again by a
     * click on the Alipay checkbox.
     */
    private boolean isCheck;
    private String orderNumer;
    private String priceStr;
    private LoginDialog mLoginDialog;
    private Handler mHandler;
    /**
     * Static, so every instance shares it. It is reset to empty in onCreate and onResume, and only
     * changeSuccessUI and the broadcast receiver write other values.
     */
    private static String status = "";//支付结果广播中的状态：suc、wait_sure、fail

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_way);
        ButterKnife.bind(this);
        initHandler();
        initMyActionBar("支付方式");
        // Alipay is the default choice, so pressing pay without touching the checkbox goes
        // straight to getAliPay.
        isCheck = true;
        isUpayCheck = false;
        status = "";
        checkBoxAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = true;
                isUpayCheck = false;
                checkBoxAlipay.setImageResource(R.mipmap.common_checkbox_orange_1);//选中时的图片
            }
        });

        // The caller must supply both the "orderNumber" and "price" extras. The order number is
        // reused for the payment, status and cancel requests.
        orderNumer = getIntent().getStringExtra("orderNumber");
        priceStr = getIntent().getStringExtra("price");
        price.setText(getString(R.string.symbol) + priceStr);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheck) {
                    getAliPay(orderNumer);
                } else if (isUpayCheck) {
                    ToastUtil.show(mContext, "upay tn is need ");
                }
            }
        });

        // The receiver stays registered until onDestroy unregisters it. While registered, any
        // "pay_result" broadcast rewrites status and updates the screen.
        IntentFilter filter = new IntentFilter();
        filter.addAction("pay_result");
        registerReceiver(payReceiver, filter);

    }

    private void initHandler() {
        // Created on the thread running onCreate, so handleMessage runs on the main thread and may
        // change views posted from the receiver.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 170 is the code payReceiver puts on its messages; any other message is ignored.
                if (msg.what == 170) {
                    String mstatus = (String) msg.obj;

                    if (null != mstatus && mstatus.equals("suc")) {//成功就直接显示

                       changeSuccessUI();
                    } else if (null != mstatus && mstatus.equals("wait_sure")) {//待确定要显示待确定
                        payRl.setVisibility(View.VISIBLE);
                        statusRl.setVisibility(View.INVISIBLE);
                    } else if (null != mstatus && mstatus.equals("fail")) {//失败要显示待确定
                        payRl.setVisibility(View.VISIBLE);
                        statusRl.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
    }

    /**
     * 支付成功时候调用
     */
    private void changeSuccessUI() {
        // Once status is "suc", the action bar back button and the back key finish directly
        // instead of offering to cancel the order.
        status = "suc";
        payRl.setVisibility(View.INVISIBLE);
        btnPay.setVisibility(View.INVISIBLE);
        statusRl.setVisibility(View.VISIBLE);
        payStatus.setText("感谢您购买语音套餐，套餐内语音时长已经成功充入您的账户，请注意查收！");
        statusImage.setImageResource(R.mipmap.common_alert_ok_icon);
    }

    protected void initMyActionBar(String title) {
        TextView actionbar_title = (TextView) findViewById(R.id.actionbar_title);
        ImageView actionbar_back = (ImageView) findViewById(R.id.actionbar_back);

        actionbar_title.setText(title);

        actionbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty status, as set in onCreate and onResume, also counts as unpaid, so the
                // cancel dialog appears.
                if (status != null && !status.equals("suc")) {

                    mLoginDialog = new LoginDialog(mContext, "提示", "确认取消订单吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming only starts the server cancellation; the screen closes
                            // later inside the request callbacks.
                            cancelDialog(orderNumer);
                            mLoginDialog.cancel();
                        }
                    });
                    mLoginDialog.show();
                } else {
                    finish();
                }

            }
        });
    }

    /**
     * 返回键的监听
     */
    @Override
    public void onBackPressed() {
        // Mirrors the action bar back button, so a change to one of these paths should be made to
        // both.
        if (status != null && !status.equals("suc")) {

            mLoginDialog = new LoginDialog(mContext, "提示", "确认取消订单吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelDialog(orderNumer);
                    mLoginDialog.cancel();
                }
            });
            mLoginDialog.show();
        } else {
            finish();
        }
    }

    /**
     * 请求取消订单
     */
    private void cancelDialog(String orderNo) {
        mLoadingDialog.show();
        // The cast relies on mContext, which onResume sets to this activity.
        RequestHelper.sendAsyncRequest(((BaseFragmentActivity) mContext), "/rest/business/translation/package.do?method=cancelOrder",
                ParamBuilder.buildParam("orderNumber", orderNo).toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject dataObject = response.getDataObject();
                            if (mContext != null) {
                                mLoadingDialog.dismiss();
                                ToastUtil.show(mContext, "订单取消成功 ");
                            }
                            ((BaseFragmentActivity) mContext).finish();
                        } else {
                            // On a server-reported error the activity stays open and shows the
                            // server's message, so the order can still be paid or cancelled again.
                            mLoadingDialog.dismiss();
                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        // A request failure shows the failure toast and still closes the screen.
                        ToastUtil.show(mContext, "订单取消失败 ");
                        finish();
                        mLoadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    private void getAliPay(String orderNo) {
        mLoadingDialog.showDialog();
        // A successful reply carries the order name, description, price and notify URL, plus field
        // "s". That field is AES-decrypted into JSON holding partner_id, seller_id and
        // private_key, which initialise AlipayMent before it pays with the other fields.
        RequestHelper.sendAsyncRequest(this, "/rest/business/payment.do?method=alipay",
                ParamBuilder.buildParam("orderNumber", orderNo).toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject dataObject = response.getDataObject();
                            // 不记录加密的商户密钥字段
                            LogUtil.e("pay", dataObject.optString("orderName"));
                            String encryptedData = dataObject.optString("s");
                            try {
                                JSONObject obj = new JSONObject(AES.decrypt(encryptedData));
                                AlipayMent.init(PayActivity.this, obj.optString("partner_id"), obj.optString("seller_id"), obj.optString("private_key"))
                                        .pay(orderNo, dataObject.optString("orderName"), dataObject.optString("orderDesc"), dataObject.optString("price"), dataObject.optString("notify_url"));
                            } catch (JSONException e) {
                                // A decrypted payload that is not valid JSON only prints the stack
                                // trace; no payment starts and no message is shown.
                                e.printStackTrace();
                            }
                        } else {
                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {

                    }

                    @Override
                    public void onComplete() {
                        // The loading dialog shown at the start of the request is dismissed here
                        // rather than in the success or failure branches.
                        mLoadingDialog.dismiss();
                    }
                });
    }

    private void getUPay(String orderNo) {
        mLoadingDialog.showDialog();
        RequestHelper.sendAsyncRequest(this, "/rest/business/payment.do?method=upay",
                ParamBuilder.buildParam("orderNumber", orderNo).toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response.isSuccess()) {
                            JSONObject dataObject = response.getDataObject();
                            LogUtil.e("pay", dataObject.toString());
                            String s = dataObject.optString("s");
                            UPPayAssistEx.startPay(PayActivity.this, null, null, orderNumer, "01");
                        } else {
                            Tools.showToast(response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {

                    }

                    @Override
                    public void onComplete() {
                        mLoadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy nulls mContext, and the request callbacks read it, so it is reassigned on
        // every resume.
        mContext = this;
        // Because status is static, resetting it keeps an earlier instance's "suc" from skipping
        // the cancel dialog. The server query below sets it again if the order is paid.
        status = "";//重置状态
        // Runs on every resume, for example when returning from the Alipay app, so a payment
        // confirmed while away shows as success.
        getServiceStatus();
    }

    private void getServiceStatus() {
        // The query always names "alipay" as the payment method. Only a successful reply whose
        // "result" is true switches to the success UI; false, errors and failures leave the screen
        // unchanged.
        RequestHelper.sendAsyncRequest(PayActivity.this, "/rest/business/payment.do?method=queryPayResult",
                ParamBuilder.buildParam("orderNumber", orderNumer).append("payMethod", "alipay")
                        .toHashMap(), new RequestCallback() {
                    @Override
                    public void onSuccess(ResponseEntity response) {
                        if (response != null) {
                            LogUtil.error("response", "" + response.toString());
                            if (response.isSuccess()) {
                                JSONObject object = response.getDataObject();
                                boolean result = object.optBoolean("result");
                                if (result) {
                                    changeSuccessUI();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception ex) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including those in the cancel callbacks, plays the slide-back animation.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    /**
     * 支付完成 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null intent is ignored. Otherwise only a "success" result, compared ignoring case, can
        // lead to the success UI.
        if (data != null) {

            String msg = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
            String tmpStr = data.getExtras().getString("pay_result");
            if (tmpStr.equalsIgnoreCase("success")) {
                // With "result_data", the JSON's "data" and "sign" go through verify with mMode to
                // choose the message. Without it, success is accepted directly.
                if (data.hasExtra("result_data")) {
                    String result = data.getExtras().getString("result_data");
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String sign = resultJson.getString("sign");
                        String dataOrg = resultJson.getString("data");
                        boolean ret = verify(dataOrg, sign, mMode);
                        if (ret) {
                            msg = "支付成功！";
                        } else {
                            msg = "支付失败！";
                        }
                    } catch (JSONException e) {
                    }
                }
                else {
                    msg = "支付成功！";
                }
            } else if (tmpStr.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (tmpStr.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }

            // Success is detected by comparing the message text, so the success wording must match
            // exactly where it is assigned.
            if (msg.equals("支付成功！")) {
                /**
                 * 显示成功
                 */
                changeSuccessUI();

            }
        }
    }
    /**
     * mMode is the mode passed to verify in onActivityResult.
     */
    private final String mMode = "01";
    private boolean isUpayCheck;

    private boolean verify(String msg, String sign64, String mode) {
        // 未做验签，始终返回 true
        return true;
    }

    /**
     * Writes the broadcast's "status" extra into the static field before posting, so the back
     * handlers see the new value even before the Handler runs.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("pay_result")) {
                status = intent.getStringExtra("status");
                LogUtil.e("status", status);
                Message msg = new Message();
                // Must match the 170 checked in initHandler, or the message is dropped.
                msg.what = 170;
                msg.obj = status;
                mHandler.sendMessage(msg);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bound views and other references when the activity is destroyed.
        appointmentWechat = null;
        checkBoxAlipay = null;
        btnPay = null;
        payRl = null;
        price = null;
        statusImage = null;
        payStatus = null;
        statusRl = null;
        isCheck = false;
        orderNumer = null;
        priceStr = null;
        mLoginDialog = null;
        mHandler = null;
        if (payReceiver != null) {
            // Pairs with the registerReceiver call in onCreate; the field is nulled right after.
            unregisterReceiver(payReceiver);
        }
        payReceiver = null;
        // Any request callback arriving after this sees a null mContext.
        mContext = null;
    }
}
