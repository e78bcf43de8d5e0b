package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Part of the plain billing stand-in for the UnionPay payment plug-in: takes the place of its
 * payment screen, closing at once with "pay_result" = "cancel" (unpaid), or "success" only when a
 * test has called UPPayAssistEx.setPaidForTest(true).
 */
public class UPPayStandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", UPPayAssistEx.sPaidForTest ? "success" : "cancel");
        setResult(RESULT_OK, result);
        finish();
    }
}
