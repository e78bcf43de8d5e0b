package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Plain billing stand-in for the Alipay SDK's pay call (its cashier and the Alipay cloud can't
 * answer here). pay answers at once, unpaid: "resultStatus={6001};memo={...};result={}"; only a
 * test that called setPaidForTest(true) gets resultStatus 9000, with the order info as result.
 */
public class PayTask {

    private static boolean sPaidForTest;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (sPaidForTest) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={支付未完成};result={}";
    }

    /** For tests only (code under src/test): makes the payments that follow answer paid. */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }
}
