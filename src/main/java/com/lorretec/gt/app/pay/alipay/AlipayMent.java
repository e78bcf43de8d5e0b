package com.lorretec.gt.app.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.alipay.sdk.app.PayTask;
import com.lorretec.gt.app.common.utils.LogUtil;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay payment: builds the order string from the order's fields, signs it with the merchant's
 * RSA private key (SHA1withRSA, PKCS#8, Base64) and hands it to PayTask on a worker thread. The
 * outcome is broadcast as "pay_result" with the extra "status": "suc" (9000), "wait_sure" (8000)
 * or "fail" (anything else, including a key that cannot be used to sign).
 */
public class AlipayMent {

    public static final String ACTION_PAY_RESULT = "pay_result";

    private Activity mActivity;
    private String partner;
    private String seller;
    private String privateKey;

    private AlipayMent(Activity activity, String partner, String seller, String privateKey) {
        this.mActivity = activity;
        this.partner = partner;
        this.seller = seller;
        this.privateKey = privateKey;
    }

    public static AlipayMent init(Activity activity, String partner, String seller, String privateKey) {
        return new AlipayMent(activity, partner, seller, privateKey);
    }

    public void pay(String orderNo, String subject, String body, String price, String notifyUrl) {
        String orderInfo = "partner=\"" + partner + "\""
                + "&seller_id=\"" + seller + "\""
                + "&out_trade_no=\"" + orderNo + "\""
                + "&subject=\"" + subject + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + price + "\""
                + "&notify_url=\"" + notifyUrl + "\""
                + "&service=\"mobile.securitypay.pay\""
                + "&payment_type=\"1\""
                + "&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
        final String payInfo;
        try {
            payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign(orderInfo), "UTF-8")
                    + "\"&sign_type=\"RSA\"";
        } catch (Exception e) {
            LogUtil.e("alipay", "sign failed: " + e);
            sendResult("fail");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(mActivity).pay(payInfo, true);
                String resultStatus = resultStatus(result);
                if ("9000".equals(resultStatus)) {
                    sendResult("suc");
                } else if ("8000".equals(resultStatus)) {
                    sendResult("wait_sure");
                } else {
                    sendResult("fail");
                }
            }
        }).start();
    }

    private String sign(String content) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * The resultStatus field of a result string such as "resultStatus={9000};memo={};result={...}".
     */
    private static String resultStatus(String result) {
        if (result != null) {
            for (String part : result.split(";")) {
                if (part.trim().startsWith("resultStatus=")) {
                    return part.trim().substring("resultStatus=".length()).replace("{", "").replace("}", "");
                }
            }
        }
        return "";
    }

    private void sendResult(String status) {
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.putExtra("status", status);
        mActivity.sendBroadcast(intent);
    }
}
