/*
 * A loading dialog in the LoginDialog style whose show and dismiss calls do nothing when it is
 * already in that state.
 */
package com.lorretec.gt.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lorretec.gt.R;

/**
 * 加载进度对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        // Touches outside do not close it; the back key can still cancel it, as a Dialog is
        // cancelable by default.
        super(context, R.style.LoginDialog);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on the first show, not in the constructor, so the layout is inflated only when the
        // dialog is first shown.
        setContentView(R.layout.dialog_loading);
    }

    /**
     * 未显示时才显示
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 未显示时调用也无妨
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
