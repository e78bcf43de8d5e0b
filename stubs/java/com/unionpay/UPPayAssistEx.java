package com.unionpay;

import android.app.Activity;
import android.content.Intent;

/**
 * Plain billing stand-in for the UnionPay payment plug-in (an outside billing service, not rebuilt
 * here). startPay opens UPPayStandInActivity, which at once hands the caller's onActivityResult an
 * Intent whose extra "pay_result" is "cancel": nothing is ever paid.
 */
public final class UPPayAssistEx {

    static final int REQUEST_CODE = 10;

    /** Only tests may set this (from code under src/test): then the answer is "success". */
    static boolean sPaidForTest;

    private UPPayAssistEx() {
    }

    /** spId and sysProvider are not used; tn is the order's transaction number, mode the server mode. */
    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, UPPayStandInActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** For tests only (code under src/test): makes the payments that follow answer "success". */
    public static void setPaidForTest(boolean paid) {
        sPaidForTest = paid;
    }
}
