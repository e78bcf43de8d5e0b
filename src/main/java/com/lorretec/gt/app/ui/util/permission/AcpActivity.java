/*
 * Hosts the system permission dialog for Acp, passing the answer back and then closing.
 */
package com.lorretec.gt.app.ui.util.permission;

import android.app.Activity;
import android.os.Bundle;

/**
 * 透明的权限申请界面，申请结束即关闭
 */
public class AcpActivity extends Activity {

    /**
     * Results with any other code are ignored and leave the activity open.
     */
    static final int REQUEST_CODE = 0x38;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Acp.getInstance(this).requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // This must run before finish so the listener gets the result.
            Acp.getInstance(this).onRequestPermissionsResult();
            finish();
        }
    }
}
