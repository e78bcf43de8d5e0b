package com.lorretec.gt.app.ui.util.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorretec.gt.R;
import com.lorretec.gt.app.common.utils.ToastUtil;

/**
 * The share sheet: the content's title over the list of platforms. The share service
 * itself is not part of this build (the Umeng stand-in shares nothing), so picking a platform
 * reports "not shared" to the listener.
 */
public class ShareDialog {

    public interface OnShareListener {
        void result(boolean result);
    }

    private Context mContext;
    private ShareContent mContent;
    private OnShareListener mListener;

    public ShareDialog(Context context, ShareContent content, OnShareListener listener) {
        this.mContext = context;
        this.mContent = content;
        this.mListener = listener;
    }

    public void show() {
        new AlertDialog.Builder(mContext)
                .setTitle(mContent.getTitle())
                .setItems(R.array.share_platforms, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ToastUtil.show(mContext, mContext.getString(R.string.share_fail));
                        if (mListener != null) {
                            mListener.result(false);
                        }
                    }
                })
                .setNegativeButton(R.string.share_cancel, null)
                .show();
    }
}
