/*
 * A confirm dialog built from four strings and an optional listener given at construction. The
 * strings are only stored until onCreate, which runs on the first show and applies them to the
 * dialog_confirm layout. Cancel goes through Dialog.cancel, so an OnCancelListener set on the
 * dialog fires, while OK hands the listener this dialog and BUTTON_POSITIVE.
 */
package com.lorretec.gt.app.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorretec.gt.R;

/**
 * 确认对话框：标题、内容、取消和确定。确定先调用监听（可为 null），再关闭对话框
 */
public class LoginDialog extends Dialog {

    private String mTitle;
    private String mCancel;
    private String mOk;
    private String mContent;
    private DialogInterface.OnClickListener mClick;

    public LoginDialog(Context context, String title, String content, DialogInterface.OnClickListener click) {
        // Supplies the default labels for the cancel and OK buttons.
        this(context, title, "取消", "确定", content, click);
    }

    /**
     * @param cancel 取消按钮文字，null 时不显示取消按钮
     */
    public LoginDialog(Context context, String title, String cancel, String ok, String content,
                       DialogInterface.OnClickListener click) {
        super(context, R.style.LoginDialog);
        mTitle = title;
        mCancel = cancel;
        mOk = ok;
        mContent = content;
        mClick = click;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_title)).setText(mTitle);
        ((TextView) findViewById(R.id.dialog_content)).setText(mContent);
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        // With no cancel text the button is GONE and OK is the only button left.
        if (mCancel == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(mCancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() runs the dialog's OnCancelListener, if one is set, and then
                    // dismisses it; mClick is not called on this path.
                    cancel();
                }
            });
        }
        TextView ok = (TextView) findViewById(R.id.dialog_ok);
        ok.setText(mOk);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClick != null) {
                    mClick.onClick(LoginDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                // Runs after the listener, so the dialog closes even when the listener does not
                // close it.
                dismiss();
            }
        });
    }
}
